/*
 * Protocol buffer lite message on Tink's shaded protobuf runtime, with a version and a key size
 * field. The runtime drives it through dynamicMethod, which hands out the shared default instance,
 * new instances, builders and a lazily created parser. parseFrom decodes bytes against the default
 * instance registered when the class loads.
 */
package torrevo;

public final class KeySizeParams extends com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite {
  public static final int VERSION_FIELD_NUMBER = 1;
  private int version_;
  public static final int KEY_SIZE_FIELD_NUMBER = 2;
  private int keySize_;

  public final int getKeySize() {
    return keySize_;
  }

  @Override
  public final Object dynamicMethod(com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    // Ordinals follow the runtime's MethodToInvoke order: 0 reports the message as always
    // initialized, 1 ignores storing that flag, 2 builds the schema from the field names, 3 to 5
    // return a new instance, a builder or the default, and 6 the parser; anything else throws.
    switch (method.ordinal()) {
      case 0:
        return (byte) 1;
      case 1:
        return null;
      case 2:
        {
          Object[] objArr = new Object[] {
              "version_",
              "keySize_"
          };
          KeySizeParams defaultInstance = DEFAULT_INSTANCE;
          return newMessageInfo(
              defaultInstance,
              "",
              objArr);
        }
      case 3:
        return new KeySizeParams();
      case 4:
        return new KeySizeParamsBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        {
          // Double-checked locking: the volatile field lets threads skip the lock once a parser
          // exists, and the second read inside the lock stops two threads each creating one.
          com.google.crypto.tink.shaded.protobuf.Parser parser = PARSER;
          if (parser == null) {
            synchronized (KeySizeParams.class) {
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
    KeySizeParams defaultInstance = new KeySizeParams();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.registerDefaultInstance(KeySizeParams.class, defaultInstance);
  }

  public static KeySizeParams parseFrom(com.google.crypto.tink.shaded.protobuf.ByteString byteString, com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException {
    return (KeySizeParams) 
        com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
  }


  private static final KeySizeParams DEFAULT_INSTANCE;
  private static volatile com.google.crypto.tink.shaded.protobuf.Parser PARSER;
}
