/*
 * Trial viewing configuration response whose payload is a list of StreamTrialConfig entries. Each
 * entry has its own channel id list, trial time and text, reminder time and text, and integer
 * settings for jump, interval, delay, frequency and trigger method. The class stores these values
 * unchanged; how they are timed or compared is decided by the code that reads them.
 */
package com.tv.core.entity.trial;

import com.ralredor.tvcore.entity.BaseResponseEntity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 试看配置实体
 */
@Keep
public class StreamTrialConfigEntity extends BaseResponseEntity<List<StreamTrialConfigEntity.StreamTrialConfig>> {
    @Keep
    public static class StreamTrialConfig implements Serializable {
        /**
         * 推流试看提示
         */
        private String title;
        /**
         * jump is a raw int code; its allowed values are not defined in this class.
         */
        private int jump;
        /**
         * 试看时间
         */
        private int experienceTime;
        /**
         * 试看文案
         */
        private String experienceText;
        /**
         * remindTime and remindText are stored separately from the trial time and text, and no
         * unit is fixed for either time.
         */
        private int remindTime;
        private String remindText;
        /**
         * 试看频道
         */
        private List<String> channels;
        /**
         * intervalTimes, delayTime and frequency are plain ints that read 0 when never set, with
         * no range checks here.
         */
        private int intervalTimes;
        private int delayTime;
        private int frequency;
        /**
         * 触发方式
         */
        private int triggerMethod;

        /**
         * Returns the stored list itself, so an entry's channel ids may be null or empty and
         * callers must check before matching against them.
         */
        public List<String> getChannels() {
            return channels;
        }

        public void setChannels(List<String> channels) {
            this.channels = channels;
        }

        public int getJump() {
            return jump;
        }

        public void setJump(int jump) {
            this.jump = jump;
        }

        public int getExperienceTime() {
            return experienceTime;
        }

        public void setExperienceTime(int experienceTime) {
            this.experienceTime = experienceTime;
        }

        public String getExperienceText() {
            return experienceText;
        }

        public void setExperienceText(String experienceText) {
            this.experienceText = experienceText;
        }

        public int getRemindTime() {
            return remindTime;
        }

        public void setRemindTime(int remindTime) {
            this.remindTime = remindTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRemindText() {
            return remindText;
        }

        public void setRemindText(String remindText) {
            this.remindText = remindText;
        }

        public int getIntervalTimes() {
            return intervalTimes;
        }

        public void setIntervalTimes(int intervalTimes) {
            this.intervalTimes = intervalTimes;
        }

        public int getDelayTime() {
            return delayTime;
        }

        public void setDelayTime(int delayTime) {
            this.delayTime = delayTime;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public int getTriggerMethod() {
            return triggerMethod;
        }

        public void setTriggerMethod(int triggerMethod) {
            this.triggerMethod = triggerMethod;
        }
    }
}
