/*
 * Hands out the shared DefaultAgent instance as the default Agent.
 */
package app.core;

public class AgentFactory {

  public static Agent getDefaultInstance() {
    return DefaultAgent.getInstance();
  }

}
