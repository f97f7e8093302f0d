/*
 * Maps a wire number to its MessageData.Type constant through the enum's valueOf(int).
 */
package com.yy.ourtimes.pb.message;

final class MessageTypeMap implements com.google.protobuf.Internal.EnumLiteMap<Message.MessageData.Type> {
    public Message.MessageData.Type findValueByNumber(int number) {
        return Message.MessageData.Type.valueOf(number);
    }
}
