package torrevo;

public final class VersionedKeyValueBuilder extends com.google.crypto.tink.shaded.protobuf.x_2 {
  public VersionedKeyValueBuilder(com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite defaultInstance) {
    super(defaultInstance);
  }
}
