/*
 * Keeps a size-capped map of string attributes, guarded by the instance lock. Before storing, keys
 * and values are trimmed and cut to maxKeyLength. Once the cap is reached, only keys already
 * present can change. Readers get a read-only snapshot copy.
 */
package app.attributes;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import logging.Logger;

public class AttributeStore {
  private final Map<String, String> attributes = new HashMap<>();
  private final int maxEntries;
  private final int maxKeyLength;
  public AttributeStore(int maxEntries, int maxKeyLength) {
    this.maxEntries = maxEntries;
    this.maxKeyLength = maxKeyLength;
  }

  /**
   * A null key throws and stops addAttributes partway, so entries already processed in that call
   * stay stored.
   */
  private String validateKey(String key) {
    if (key == null) {
      throw new IllegalArgumentException("Custom attribute key must not be null.");
    }
    return trimValue(key);
  }

  public synchronized Map<String, String> getAttributes() {
    return Collections.unmodifiableMap(new HashMap<>(attributes));
  }

  /**
   * Applied to both keys and values. For example, with maxKeyLength 5, "  abcdefg " trims to
   * "abcdefg" and is cut to "abcde". Null passes through as null.
   */
  public String trimValue(String value) {
    String retVal = value;

    if (retVal != null) {
      retVal = retVal.trim();

      if (retVal.length() > maxKeyLength) {
        retVal = retVal.substring(0, maxKeyLength);
      }
    }

    return retVal;
  }
  public synchronized void addAttributes(Map<String, String> attributes) {
    int numTruncated = 0;
    for (Map.Entry<String, String> entry : attributes.entrySet()) {
      // The key is trimmed before the cap check, so " a" and "a" count as the same existing key.
      String key = validateKey(entry.getKey());
      // once the store is full, only keys that already exist may be updated
      if (this.attributes.size() >= maxEntries && !this.attributes.containsKey(key)) {
        numTruncated++;
        continue;
      }
 
      String value = entry.getValue();
      // A null value is stored as an empty string.
      this.attributes.put(key, value == null ? "" : trimValue(value));
    }

    if (numTruncated > 0) {
      Logger.getLogger().warn("Ignored " + numTruncated + " entries when adding custom keys. Maximum allowable: " + maxEntries);
    }
  }
}
