/*
 * Holds one program schedule as an ordered list of ProgramContent items and works out what is
 * airing by comparing each item's start and end time with AppConfig2's server time.
 * getRecentProgramContent does the search. getPlayingProgramContent and getWillPlayContents, the
 * latter through getNextProgramContentPosition, build on its result. They all give null when no
 * item covers the current time.
 */
package com.ralredor.tvcore.epg;

import java.util.ArrayList;
import java.util.List;

import app.core.AppConfig2;

public class Program {
    public List<ProgramContent> content;
    public String id;
    public boolean appoint;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean isAppoint() {
        return appoint;
    }

    public void setAppoint(boolean appoint) {
        this.appoint = appoint;
    }

    public void setContent(List<ProgramContent> content) {
        this.content = content;
    }

    public List<ProgramContent> getContent() {
        return content;
    }

    public ProgramContent getPlayingProgramContent() {
        ProgramContent[] playingProgramContent = getRecentProgramContent();
        return playingProgramContent !=null?playingProgramContent[0]:null;
    }

    /**
     * The returned list starts at the item airing now, so it includes the current program, then
     * every later non-null item. It is null when nothing is airing.
     */
    public List<ProgramContent> getWillPlayContents() {
        int position = getNextProgramContentPosition();
        if (position < 0) {
            return null;
        }
        List<ProgramContent> contents = new ArrayList<>();
        for (int i = position; i < getContent().size(); i++) {
            if (content.get(i) != null) {
                contents.add(content.get(i));
            }
        }
        return contents;
    }


    /**
     * Returns the first item whose half-open interval [start, end) holds the server time, plus the
     * following item when there is one. For example, an item from 100 to 200 matches at 100 and
     * 199 but not at 200. The scan stops at the first negative start time, and it also gives null
     * when content is null or nothing matches.
     */
    public ProgramContent[] getRecentProgramContent() {
        if(content!=null) {
            long currentTime = AppConfig2.getInstance().getServerTime();
            for (int i = 0;i<content.size();i++) {
                long startTime = content.get(i).getStartTime();
                long endTime = content.get(i).getEndTime();
                if (startTime < 0) {
                    break;
                }
                if (currentTime >= startTime && currentTime < endTime) {
                    return (i+1)>=content.size()?new ProgramContent[]{content.get(i)}: new ProgramContent[]{content.get(i), content.get(i+1)};
                }
            }
        }
        return null;
    }

    /**
     * Returns the first item whose hashCode equals the argument. content must be set before this
     * is called.
     */
    public ProgramContent getProgramContentByHashCode(int hashCode) {
        for (ProgramContent programContent : this.content) {
            if (programContent.hashCode() == hashCode) {
                return programContent;
            }
        }
        return null;
    }

    /**
     * Despite the name, returns the index of the item airing now, not the one after it, or -1 when
     * nothing is airing.
     */
    private int getNextProgramContentPosition() {
        int position = -1;
        ProgramContent[] recentContent = getRecentProgramContent();
        if (recentContent == null || recentContent.length < 0) {
            return position;
        }
        ProgramContent next = recentContent[0];
        position = getContent().indexOf(next);
        return position;
    }
}
