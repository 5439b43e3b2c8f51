package com.mi.selletec.ui.globalsearch.vocabulary.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class Vocabulary extends GeneratedMessageLite<Vocabulary, Vocabulary.Builder> implements VocabularyOrBuilder {
    private static final Vocabulary DEFAULT_INSTANCE = new Vocabulary();
    public static final int ENTRIES_FIELD_NUMBER = 1;
    private static volatile Parser<Vocabulary> PARSER;
    private Internal.ProtobufList<VocabularyEntry> entries_ = emptyProtobufList();

    static {
        GeneratedMessageLite.registerDefaultInstance(Vocabulary.class, DEFAULT_INSTANCE);
    }

    private Vocabulary() {
    }

    private void addAllEntries(Iterable<? extends VocabularyEntry> iterable) {
        ensureEntriesIsMutable();
        AbstractMessageLite.addAll(iterable, this.entries_);
    }

    private void addEntries(VocabularyEntry vocabularyEntry) {
        vocabularyEntry.getClass();
        ensureEntriesIsMutable();
        this.entries_.add(vocabularyEntry);
    }

    private void addEntries(int i, VocabularyEntry vocabularyEntry) {
        vocabularyEntry.getClass();
        ensureEntriesIsMutable();
        this.entries_.add(i, vocabularyEntry);
    }

    private void clearEntries() {
        this.entries_ = emptyProtobufList();
    }

    private void ensureEntriesIsMutable() {
        Internal.ProtobufList<VocabularyEntry> protobufList = this.entries_;
        if (!protobufList.isModifiable()) {
            this.entries_ = GeneratedMessageLite.mutableCopy(protobufList);
        }
    }

    public static Vocabulary getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    private void removeEntries(int i) {
        ensureEntriesIsMutable();
        this.entries_.remove(i);
    }

    private void setEntries(int i, VocabularyEntry vocabularyEntry) {
        vocabularyEntry.getClass();
        ensureEntriesIsMutable();
        this.entries_.set(i, vocabularyEntry);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Vocabulary();
            case NEW_BUILDER:
                return new Builder(0);
            case BUILD_MESSAGE_INFO:
                Object[] objArr = {"entries_", VocabularyEntry.class};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Vocabulary> parser = PARSER;
                if (parser == null) {
                    synchronized (Vocabulary.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public VocabularyEntry getEntries(int i) {
        return this.entries_.get(i);
    }

    @Override
    public int getEntriesCount() {
        return this.entries_.size();
    }

    @Override
    public List<VocabularyEntry> getEntriesList() {
        return this.entries_;
    }

    public VocabularyEntryOrBuilder getEntriesOrBuilder(int i) {
        return this.entries_.get(i);
    }

    public List<? extends VocabularyEntryOrBuilder> getEntriesOrBuilderList() {
        return this.entries_;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Vocabulary, Builder> implements VocabularyOrBuilder {
        public Builder(int i) {
            this();
        }

        private Builder() {
            super(Vocabulary.defaultInstance());
        }

        public Builder addAllEntries(Iterable<? extends VocabularyEntry> iterable) {
            copyOnWrite();
            Vocabulary.addAllEntriesTo(this.instance, iterable);
            return this;
        }

        public Builder addEntries(VocabularyEntry vocabularyEntry) {
            copyOnWrite();
            Vocabulary.addEntryTo(this.instance, vocabularyEntry);
            return this;
        }

        public Builder clearEntries() {
            copyOnWrite();
            Vocabulary.clearEntriesOf(this.instance);
            return this;
        }

        @Override
        public VocabularyEntry getEntries(int i) {
            return this.instance.getEntries(i);
        }

        @Override
        public int getEntriesCount() {
            return this.instance.getEntriesCount();
        }

        @Override
        public List<VocabularyEntry> getEntriesList() {
            return Collections.unmodifiableList(this.instance.getEntriesList());
        }

        public Builder setEntries(int i, VocabularyEntry vocabularyEntry) {
            copyOnWrite();
            Vocabulary.setEntryAt(this.instance, i, vocabularyEntry);
            return this;
        }

        public Builder setEntries(int i, VocabularyEntry.Builder builder) {
            copyOnWrite();
            Vocabulary.setEntryAt(this.instance, i, builder.build());
            return this;
        }

        public Builder addEntries(int i, VocabularyEntry vocabularyEntry) {
            copyOnWrite();
            Vocabulary.addEntryAt(this.instance, i, vocabularyEntry);
            return this;
        }

        public Builder addEntries(VocabularyEntry.Builder builder) {
            copyOnWrite();
            Vocabulary.addEntryTo(this.instance, builder.build());
            return this;
        }

        public Builder addEntries(int i, VocabularyEntry.Builder builder) {
            copyOnWrite();
            Vocabulary.addEntryAt(this.instance, i, builder.build());
            return this;
        }

        public Builder removeEntries(int i) {
            copyOnWrite();
            Vocabulary.removeEntryAt(this.instance, i);
            return this;
        }
    }

    // Static accessors through which the Builder mutates its instance
    public static void addAllEntriesTo(Vocabulary vocabulary, Iterable iterable) {
        vocabulary.addAllEntries(iterable);
    }

    public static void addEntryAt(Vocabulary vocabulary, int i, VocabularyEntry vocabularyEntry) {
        vocabulary.addEntries(i, vocabularyEntry);
    }

    public static void addEntryTo(Vocabulary vocabulary, VocabularyEntry vocabularyEntry) {
        vocabulary.addEntries(vocabularyEntry);
    }

    public static void clearEntriesOf(Vocabulary vocabulary) {
        vocabulary.clearEntries();
    }

    public static void removeEntryAt(Vocabulary vocabulary, int i) {
        vocabulary.removeEntries(i);
    }

    public static void setEntryAt(Vocabulary vocabulary, int i, VocabularyEntry vocabularyEntry) {
        vocabulary.setEntries(i, vocabularyEntry);
    }

    public static Vocabulary defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Vocabulary vocabulary) {
        return DEFAULT_INSTANCE.createBuilder(vocabulary);
    }

    public static Vocabulary parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Vocabulary parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<Vocabulary> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Vocabulary parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Vocabulary parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static Vocabulary parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static Vocabulary parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static Vocabulary parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static Vocabulary parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static Vocabulary parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Vocabulary parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Vocabulary parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static Vocabulary parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }
}
