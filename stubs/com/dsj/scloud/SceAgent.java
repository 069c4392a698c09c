// Stand-in for the DSJ scloud SCE agent (not served by Maven, native): nothing is loaded; the agent
// "starts" (handle 1) but opens no port, so its port is 0.
package com.dsj.scloud;

public class SceAgent {
    private String params;

    /** Port of the agent's local control server. */
    public long a() {
        return 0;
    }

    /** Starts the agent with its parameters; returns a handle, positive when started. */
    public long a(String params) {
        this.params = params;
        return 1;
    }

    /** Queries an agent value; the stand-in has none. */
    public String a(String key, String value) {
        return "";
    }

    /** The agent's state to persist: the parameters it was started with. */
    public String b() {
        return params;
    }

    /** Version. */
    public String c() {
        return "0.0.1";
    }

    /** Stops the agent; 0 is success. */
    public long d() {
        params = null;
        return 0;
    }
}
