/*
 * Resolves any content string to the same shared default configuration.
 */
package app.core;

public class StringConfigResolver implements ConfigResolver {
    @Override
    public ResolvedConfig resolve(String content){
        return DefaultResolvedConfig.INSTANCE;
    }
}
