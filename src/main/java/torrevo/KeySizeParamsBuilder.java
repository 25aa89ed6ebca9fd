package torrevo;

public final class KeySizeParamsBuilder extends com.google.crypto.tink.shaded.protobuf.x_2 {
  public KeySizeParamsBuilder(com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite defaultInstance) {
    super(defaultInstance);
  }
}
