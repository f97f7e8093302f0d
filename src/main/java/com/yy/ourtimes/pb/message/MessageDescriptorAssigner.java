/*
 * Protobuf descriptor assigner that stores the built file descriptor in Message.descriptor and
 * returns null, so no extension registry is supplied.
 */
package com.yy.ourtimes.pb.message;

/**
 * Internal use only.
 */
final class MessageDescriptorAssigner implements com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {
    public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
        Message.descriptor = root;
        return null;
    }
}
