/*
 * Protobuf lite builder that starts from whatever default message instance it is given.
 */
package torrevo;

public final class KeySizeParamsBuilder extends com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.Builder {
  public KeySizeParamsBuilder(com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite defaultInstance) {
    super(defaultInstance);
  }
}
