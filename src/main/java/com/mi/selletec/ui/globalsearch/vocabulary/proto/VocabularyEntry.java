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

public final class VocabularyEntry extends GeneratedMessageLite<VocabularyEntry, VocabularyEntry.Builder> implements VocabularyEntryOrBuilder {
    private static final VocabularyEntry DEFAULT_INSTANCE = new VocabularyEntry();
    public static final int ORIGINAL_WORD_FIELD_NUMBER = 1;
    private static volatile Parser<VocabularyEntry> PARSER = null;
    public static final int REWRITTEN_WORDS_FIELD_NUMBER = 2;
    private String originalWord_ = "";
    private Internal.ProtobufList<String> rewrittenWords_ = GeneratedMessageLite.emptyProtobufList();

    static {
        GeneratedMessageLite.registerDefaultInstance(VocabularyEntry.class, DEFAULT_INSTANCE);
    }

    private VocabularyEntry() {
    }

    private void addAllRewrittenWords(Iterable<String> iterable) {
        ensureRewrittenWordsIsMutable();
        AbstractMessageLite.addAll(iterable, this.rewrittenWords_);
    }

    private void addRewrittenWords(String str) {
        str.getClass();
        ensureRewrittenWordsIsMutable();
        this.rewrittenWords_.add(str);
    }

    private void addRewrittenWordsBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        ensureRewrittenWordsIsMutable();
        this.rewrittenWords_.add(byteString.toStringUtf8());
    }

    private void clearOriginalWord() {
        this.originalWord_ = getDefaultInstance().getOriginalWord();
    }

    private void clearRewrittenWords() {
        this.rewrittenWords_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void ensureRewrittenWordsIsMutable() {
        Internal.ProtobufList<String> protobufList = this.rewrittenWords_;
        if (!protobufList.isModifiable()) {
            this.rewrittenWords_ = GeneratedMessageLite.mutableCopy(protobufList);
        }
    }

    public static VocabularyEntry getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    private void setOriginalWord(String str) {
        str.getClass();
        this.originalWord_ = str;
    }

    private void setOriginalWordBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.originalWord_ = byteString.toStringUtf8();
    }

    private void setRewrittenWords(int i, String str) {
        str.getClass();
        ensureRewrittenWordsIsMutable();
        this.rewrittenWords_.set(i, str);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new VocabularyEntry();
            case NEW_BUILDER:
                return new Builder(0);
            case BUILD_MESSAGE_INFO:
                Object[] objArr = {"originalWord_", "rewrittenWords_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001Ȉ\u0002\u021a", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<VocabularyEntry> parser = PARSER;
                if (parser == null) {
                    synchronized (VocabularyEntry.class) {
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
    public String getOriginalWord() {
        return this.originalWord_;
    }

    @Override
    public ByteString getOriginalWordBytes() {
        return ByteString.copyFromUtf8(this.originalWord_);
    }

    @Override
    public String getRewrittenWords(int i) {
        return this.rewrittenWords_.get(i);
    }

    @Override
    public ByteString getRewrittenWordsBytes(int i) {
        return ByteString.copyFromUtf8(this.rewrittenWords_.get(i));
    }

    @Override
    public int getRewrittenWordsCount() {
        return this.rewrittenWords_.size();
    }

    @Override
    public List<String> getRewrittenWordsList() {
        return this.rewrittenWords_;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<VocabularyEntry, Builder> implements VocabularyEntryOrBuilder {
        public Builder(int i) {
            this();
        }

        private Builder() {
            super(VocabularyEntry.defaultInstance());
        }

        public Builder addAllRewrittenWords(Iterable<String> iterable) {
            copyOnWrite();
            VocabularyEntry.addAllRewrittenWordsTo(this.instance, iterable);
            return this;
        }

        public Builder addRewrittenWords(String str) {
            copyOnWrite();
            VocabularyEntry.addRewrittenWordTo(this.instance, str);
            return this;
        }

        public Builder addRewrittenWordsBytes(ByteString byteString) {
            copyOnWrite();
            VocabularyEntry.addRewrittenWordBytesTo(this.instance, byteString);
            return this;
        }

        public Builder clearOriginalWord() {
            copyOnWrite();
            VocabularyEntry.clearOriginalWordOf(this.instance);
            return this;
        }

        public Builder clearRewrittenWords() {
            copyOnWrite();
            VocabularyEntry.clearRewrittenWordsOf(this.instance);
            return this;
        }

        @Override
        public String getOriginalWord() {
            return this.instance.getOriginalWord();
        }

        @Override
        public ByteString getOriginalWordBytes() {
            return this.instance.getOriginalWordBytes();
        }

        @Override
        public String getRewrittenWords(int i) {
            return this.instance.getRewrittenWords(i);
        }

        @Override
        public ByteString getRewrittenWordsBytes(int i) {
            return this.instance.getRewrittenWordsBytes(i);
        }

        @Override
        public int getRewrittenWordsCount() {
            return this.instance.getRewrittenWordsCount();
        }

        @Override
        public List<String> getRewrittenWordsList() {
            return Collections.unmodifiableList(this.instance.getRewrittenWordsList());
        }

        public Builder setOriginalWord(String str) {
            copyOnWrite();
            VocabularyEntry.setOriginalWordTo(this.instance, str);
            return this;
        }

        public Builder setOriginalWordBytes(ByteString byteString) {
            copyOnWrite();
            VocabularyEntry.setOriginalWordBytesTo(this.instance, byteString);
            return this;
        }

        public Builder setRewrittenWords(int i, String str) {
            copyOnWrite();
            VocabularyEntry.setRewrittenWordAt(this.instance, i, str);
            return this;
        }
    }

    // Static accessors through which the Builder mutates its instance
    public static void addAllRewrittenWordsTo(VocabularyEntry vocabularyEntry, Iterable iterable) {
        vocabularyEntry.addAllRewrittenWords(iterable);
    }

    public static void addRewrittenWordTo(VocabularyEntry vocabularyEntry, String str) {
        vocabularyEntry.addRewrittenWords(str);
    }

    public static void addRewrittenWordBytesTo(VocabularyEntry vocabularyEntry, ByteString byteString) {
        vocabularyEntry.addRewrittenWordsBytes(byteString);
    }

    public static void clearOriginalWordOf(VocabularyEntry vocabularyEntry) {
        vocabularyEntry.clearOriginalWord();
    }

    public static void clearRewrittenWordsOf(VocabularyEntry vocabularyEntry) {
        vocabularyEntry.clearRewrittenWords();
    }

    public static void setOriginalWordTo(VocabularyEntry vocabularyEntry, String str) {
        vocabularyEntry.setOriginalWord(str);
    }

    public static void setOriginalWordBytesTo(VocabularyEntry vocabularyEntry, ByteString byteString) {
        vocabularyEntry.setOriginalWordBytes(byteString);
    }

    public static void setRewrittenWordAt(VocabularyEntry vocabularyEntry, int i, String str) {
        vocabularyEntry.setRewrittenWords(i, str);
    }

    public static VocabularyEntry defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(VocabularyEntry vocabularyEntry) {
        return DEFAULT_INSTANCE.createBuilder(vocabularyEntry);
    }

    public static VocabularyEntry parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static VocabularyEntry parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<VocabularyEntry> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static VocabularyEntry parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static VocabularyEntry parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static VocabularyEntry parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static VocabularyEntry parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static VocabularyEntry parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static VocabularyEntry parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static VocabularyEntry parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static VocabularyEntry parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static VocabularyEntry parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static VocabularyEntry parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }
}
