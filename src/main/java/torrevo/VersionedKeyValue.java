/*
 * Protocol buffer lite message pairing a version number with a key value of raw bytes, on Tink's
 * shaded protobuf runtime. Static helpers clear the version and set the key bytes directly on an
 * instance. newBuilder obtains a VersionedKeyValueBuilder through the runtime, and parseFrom
 * decodes bytes against the default instance registered at class load.
 */
package torrevo;

public final class VersionedKeyValue extends com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite {
  public VersionedKeyValue() {
    // Starting from an empty ByteString means a fresh or default message returns a non-null key
    // value.
    keyValue_ = com.google.crypto.tink.shaded.protobuf.ByteString.EMPTY;
  }
  public static final int VERSION_FIELD_NUMBER = 1;
  private int version_;
  public static final int KEY_VALUE_FIELD_NUMBER = 3;
  private com.google.crypto.tink.shaded.protobuf.ByteString keyValue_;

  public final int getVersion() {
    return version_;
  }

  public static VersionedKeyValueBuilder newBuilder() {
    // createBuilder calls back into dynamicMethod with the builder request, which returns a
    // VersionedKeyValueBuilder, so the cast holds.
    return (VersionedKeyValueBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  @Override
  public final Object dynamicMethod(com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    // Same ordinal dispatch as KeySizeParams: 0 reports always initialized, 1 ignores the flag, 2
    // supplies field names for the schema, and 3 to 6 return a new instance, a builder, the
    // default and the lazily made parser.
    switch (method.ordinal()) {
      case 0:
        return (byte) 1;
      case 1:
        return null;
      case 2:
        {
          Object[] objArr = new Object[] {
              "version_",
              "keyValue_"
          };
          VersionedKeyValue defaultInstance = DEFAULT_INSTANCE;
          return newMessageInfo(
              defaultInstance,
              "",
              objArr);
        }
      case 3:
        return new VersionedKeyValue();
      case 4:
        return new VersionedKeyValueBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        {
          com.google.crypto.tink.shaded.protobuf.Parser parser = PARSER;
          if (parser == null) {
            synchronized (VersionedKeyValue.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
    }
    throw new UnsupportedOperationException();
  }

  static {
    // Registering at class load lets the runtime find the default instance by class when parsing
    // or building.
    VersionedKeyValue defaultInstance = new VersionedKeyValue();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.registerDefaultInstance(VersionedKeyValue.class, defaultInstance);
  }

  public static VersionedKeyValue parseFrom(com.google.crypto.tink.shaded.protobuf.ByteString byteString, com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException {
    return (VersionedKeyValue) 
        com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
  }


  public static void clearVersion(VersionedKeyValue instance) {
    instance.version_ = 0;
  }


  public static void setKeyValue(VersionedKeyValue instance, com.google.crypto.tink.shaded.protobuf.ByteString value) {
    // getClass throws NullPointerException for a null instance before any field is written.
    instance.getClass();
    instance.keyValue_ = value;
  }


  private static final VersionedKeyValue DEFAULT_INSTANCE;
  private static volatile com.google.crypto.tink.shaded.protobuf.Parser PARSER;

  public final com.google.crypto.tink.shaded.protobuf.ByteString getKeyValue() {
    return keyValue_;
  }
}
