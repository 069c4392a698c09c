package app.core;

import android.content.Intent;

/**
 * A {@link KeyConverter} for {@link Intent} objects.
 */
public class IntentKeyConverter implements KeyConverter<Intent> {

  public IntentKeyConverter() {
    // do nothing
  }

  @Override
  public String extractKey(Intent data) {
    // The key is derived entirely by IntentKeyHelper.getKey.
    return IntentKeyHelper.getKey(data);
  }

}
