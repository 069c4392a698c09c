/*
 * Pairs a booked programme with its channel's name so the two are stored and read back as one
 * value.
 */
package com.ralredor.tvcore.epg;

/**
 * A booked programme with the name of its channel, as AppointmentStore keeps it.
 */
public class AppointProgram {
    public ProgramContent programContent;
    public String channelName;

    /**
     * Leaves both fields null so a parser or the setters can fill them one by one.
     */
    public AppointProgram() {
    }

    public AppointProgram(ProgramContent programContent, String channelName) {
        this.programContent = programContent;
        this.channelName = channelName;
    }

    public ProgramContent getProgramContent() {
        return programContent;
    }

    public void setProgramContent(ProgramContent programContent) {
        this.programContent = programContent;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
