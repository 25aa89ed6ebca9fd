/*
 * Protobuf lite builder for VersionedKeyValue, seeded with the default instance that message
 * passes in.
 */
package torrevo;

public final class VersionedKeyValueBuilder extends com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.Builder {
  public VersionedKeyValueBuilder(com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite defaultInstance) {
    super(defaultInstance);
  }
}
