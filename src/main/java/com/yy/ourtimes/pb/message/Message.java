package com.yy.ourtimes.pb.message;

/**
 * The outer class of the message protocol, in the shape protoc (protobuf-java 2.6.1) generates:
 * the file descriptor, set by {@link MessageDescriptorAssigner}, and the message type enum, whose
 * numbers {@link MessageTypeMap} resolves. Nothing in the app sends these messages yet, so the
 * enum declares no types.
 */
public final class Message {

    static com.google.protobuf.Descriptors.FileDescriptor descriptor;

    private Message() {
    }

    public static final class MessageData {

        private MessageData() {
        }

        public enum Type implements com.google.protobuf.Internal.EnumLite {
            ;

            private final int value;

            Type(int value) {
                this.value = value;
            }

            @Override
            public final int getNumber() {
                return value;
            }

            /** The type with this number, or null when none has it. */
            public static Type valueOf(int value) {
                for (Type type : values()) {
                    if (type.value == value) {
                        return type;
                    }
                }
                return null;
            }
        }
    }
}
