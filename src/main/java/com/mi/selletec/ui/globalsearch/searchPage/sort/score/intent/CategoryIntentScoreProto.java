package com.mi.selletec.ui.globalsearch.searchPage.sort.score.intent;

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
import java.util.List;

public final class CategoryIntentScoreProto {
    private CategoryIntentScoreProto() {
    }

    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    public interface CategoryIntentScoreOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        String getQuery();

        com.google.protobuf.ByteString
        getQueryBytes();

        double getCategoryDirectScore();

        String getLocationCard();

        com.google.protobuf.ByteString
        getLocationCardBytes();
    }

    public static final class CategoryIntentScore extends
            GeneratedMessageLite<
                    CategoryIntentScore, CategoryIntentScore.Builder> implements
            CategoryIntentScoreOrBuilder {
        public static final int CATEGORYDIRECTSCORE_FIELD_NUMBER = 3;
        public static final int LOCATION_CARD_FIELD_NUMBER = 2;
        public static final int QUERY_FIELD_NUMBER = 1;
        private static volatile Parser<CategoryIntentScore> PARSER;
        private static final CategoryIntentScore DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new CategoryIntentScore();
            GeneratedMessageLite.registerDefaultInstance(
                    CategoryIntentScore.class, DEFAULT_INSTANCE);
        }

        private String query_ = "";
        private double categoryDirectScore_;
        private String locationCard_ = "";

        private CategoryIntentScore() {
        }

        public static CategoryIntentScore getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<CategoryIntentScore> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(CategoryIntentScore prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static CategoryIntentScore parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CategoryIntentScore parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CategoryIntentScore parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CategoryIntentScore parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CategoryIntentScore parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CategoryIntentScore parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CategoryIntentScore parseFrom(
                InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static CategoryIntentScore parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CategoryIntentScore parseDelimitedFrom(
                InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static CategoryIntentScore parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CategoryIntentScore parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static CategoryIntentScore parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CategoryIntentScore defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static void assignQuery(CategoryIntentScore instance, String value) {
            instance.setQuery(value);
        }

        public static void assignQueryBytes(CategoryIntentScore instance, ByteString value) {
            instance.setQueryBytes(value);
        }

        public static void resetQuery(CategoryIntentScore instance) {
            instance.clearQuery();
        }

        public static void assignDirectScore(CategoryIntentScore instance, double value) {
            instance.setCategoryDirectScore(value);
        }

        public static void resetDirectScore(CategoryIntentScore instance) {
            instance.clearCategoryDirectScore();
        }

        public static void assignLocationCard(CategoryIntentScore instance, String value) {
            instance.setLocationCard(value);
        }

        public static void assignLocationCardBytes(CategoryIntentScore instance, ByteString value) {
            instance.setLocationCardBytes(value);
        }

        public static void resetLocationCard(CategoryIntentScore instance) {
            instance.clearLocationCard();
        }

        @Override
        public String getQuery() {
            return query_;
        }

        private void setQuery(
                String value) {
            value.getClass();
            query_ = value;
        }

        @Override
        public ByteString getQueryBytes() {
            return ByteString.copyFromUtf8(query_);
        }

        private void setQueryBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            query_ = value.toStringUtf8();
        }

        private void clearQuery() {
            query_ = getDefaultInstance().getQuery();
        }

        @Override
        public double getCategoryDirectScore() {
            return categoryDirectScore_;
        }

        private void setCategoryDirectScore(double value) {
            categoryDirectScore_ = value;
        }

        private void clearCategoryDirectScore() {
            categoryDirectScore_ = 0D;
        }

        @Override
        public String getLocationCard() {
            return locationCard_;
        }

        private void setLocationCard(
                String value) {
            value.getClass();
            locationCard_ = value;
        }

        @Override
        public ByteString getLocationCardBytes() {
            return ByteString.copyFromUtf8(locationCard_);
        }

        private void setLocationCardBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            locationCard_ = value.toStringUtf8();
        }

        private void clearLocationCard() {
            locationCard_ = getDefaultInstance().getLocationCard();
        }

        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new CategoryIntentScore();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "query_",
                            "locationCard_",
                            "categoryDirectScore_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208"
                                    + "\u0002\u0208\u0003\u0000";
                    return GeneratedMessageLite.newMessageInfo(
                            DEFAULT_INSTANCE, info, objects);
                }
                case GET_PARSER: {
                    Parser<CategoryIntentScore> parser = PARSER;
                    if (parser == null) {
                        synchronized (CategoryIntentScore.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<CategoryIntentScore>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        CategoryIntentScore, Builder>
                implements
                CategoryIntentScoreOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public String getQuery() {
                return instance.getQuery();
            }

            public Builder setQuery(
                    String value) {
                copyOnWrite();
                assignQuery(instance, value);
                return this;
            }

            @Override
            public ByteString getQueryBytes() {
                return instance.getQueryBytes();
            }

            public Builder setQueryBytes(ByteString value) {
                copyOnWrite();
                assignQueryBytes(instance, value);
                return this;
            }

            public Builder clearQuery() {
                copyOnWrite();
                resetQuery(instance);
                return this;
            }

            @Override
            public double getCategoryDirectScore() {
                return instance.getCategoryDirectScore();
            }

            public Builder setCategoryDirectScore(double value) {
                copyOnWrite();
                assignDirectScore(instance, value);
                return this;
            }

            public Builder clearCategoryDirectScore() {
                copyOnWrite();
                resetDirectScore(instance);
                return this;
            }

            @Override
            public String getLocationCard() {
                return instance.getLocationCard();
            }

            public Builder setLocationCard(
                    String value) {
                copyOnWrite();
                assignLocationCard(instance, value);
                return this;
            }

            @Override
            public ByteString getLocationCardBytes() {
                return instance.getLocationCardBytes();
            }

            public Builder setLocationCardBytes(ByteString value) {
                copyOnWrite();
                assignLocationCardBytes(instance, value);
                return this;
            }

            public Builder clearLocationCard() {
                copyOnWrite();
                resetLocationCard(instance);
                return this;
            }

            public Builder(int ignore) {
                this();
            }
        }

    }

    public interface CategoryIntentScoreListOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        List<CategoryIntentScore>
        getCategoryIntentScoresList();

        CategoryIntentScore getCategoryIntentScores(int index);

        int getCategoryIntentScoresCount();
    }

    public static final class CategoryIntentScoreList extends
            GeneratedMessageLite<
                    CategoryIntentScoreList, CategoryIntentScoreList.Builder> implements
            CategoryIntentScoreListOrBuilder {
        public static final int CATEGORY_INTENT_SCORES_FIELD_NUMBER = 1;
        private static volatile Parser<CategoryIntentScoreList> PARSER;
        private static final CategoryIntentScoreList DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new CategoryIntentScoreList();
            GeneratedMessageLite.registerDefaultInstance(
                    CategoryIntentScoreList.class, DEFAULT_INSTANCE);
        }

        private Internal.ProtobufList<CategoryIntentScore> categoryIntentScores_ =
                emptyProtobufList();

        private CategoryIntentScoreList() {
        }

        public static CategoryIntentScoreList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<CategoryIntentScoreList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(CategoryIntentScoreList prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static CategoryIntentScoreList parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CategoryIntentScoreList parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CategoryIntentScoreList parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CategoryIntentScoreList parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CategoryIntentScoreList parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CategoryIntentScoreList parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CategoryIntentScoreList parseFrom(
                InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static CategoryIntentScoreList parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CategoryIntentScoreList parseDelimitedFrom(
                InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static CategoryIntentScoreList parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CategoryIntentScoreList parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static CategoryIntentScoreList parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CategoryIntentScoreList defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static void addAllToList(CategoryIntentScoreList instance, Iterable<? extends CategoryIntentScore> values) {
            instance.addAllCategoryIntentScores(values);
        }

        public static void removeAt(CategoryIntentScoreList instance, int index) {
            instance.removeCategoryIntentScores(index);
        }

        public static void insertCategoryIntentScore(CategoryIntentScoreList instance, int index, CategoryIntentScore value) {
            instance.addCategoryIntentScores(index, value);
        }

        public static void appendCategoryIntentScore(CategoryIntentScoreList instance, CategoryIntentScore value) {
            instance.addCategoryIntentScores(value);
        }

        public static void replaceCategoryIntentScore(CategoryIntentScoreList instance, int index, CategoryIntentScore value) {
            instance.setCategoryIntentScores(index, value);
        }

        public static void clearListScores(CategoryIntentScoreList instance) {
            instance.clearCategoryIntentScores();
        }

        @Override
        public List<CategoryIntentScore> getCategoryIntentScoresList() {
            return categoryIntentScores_;
        }

        public List<? extends CategoryIntentScoreOrBuilder>
        getCategoryIntentScoresOrBuilderList() {
            return categoryIntentScores_;
        }

        @Override
        public int getCategoryIntentScoresCount() {
            return categoryIntentScores_.size();
        }

        @Override
        public CategoryIntentScore getCategoryIntentScores(int index) {
            return categoryIntentScores_.get(index);
        }

        public CategoryIntentScoreOrBuilder getCategoryIntentScoresOrBuilder(
                int index) {
            return categoryIntentScores_.get(index);
        }

        private void ensureCategoryIntentScoresIsMutable() {
            Internal.ProtobufList<CategoryIntentScore> tmp =
                    categoryIntentScores_;
            if (!tmp.isModifiable()) {
                categoryIntentScores_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setCategoryIntentScores(
                int index, CategoryIntentScore value) {
            value.getClass();
            ensureCategoryIntentScoresIsMutable();
            categoryIntentScores_.set(index, value);
        }

        private void addCategoryIntentScores(CategoryIntentScore value) {
            value.getClass();
            ensureCategoryIntentScoresIsMutable();
            categoryIntentScores_.add(value);
        }

        private void addCategoryIntentScores(
                int index, CategoryIntentScore value) {
            value.getClass();
            ensureCategoryIntentScoresIsMutable();
            categoryIntentScores_.add(index, value);
        }

        private void addAllCategoryIntentScores(
                Iterable<? extends CategoryIntentScore> values) {
            ensureCategoryIntentScoresIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, categoryIntentScores_);
        }

        private void clearCategoryIntentScores() {
            categoryIntentScores_ = emptyProtobufList();
        }

        private void removeCategoryIntentScores(int index) {
            ensureCategoryIntentScoresIsMutable();
            categoryIntentScores_.remove(index);
        }

        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new CategoryIntentScoreList();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "categoryIntentScores_",
                            CategoryIntentScore.class,
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
                    return GeneratedMessageLite.newMessageInfo(
                            DEFAULT_INSTANCE, info, objects);
                }
                case GET_PARSER: {
                    Parser<CategoryIntentScoreList> parser = PARSER;
                    if (parser == null) {
                        synchronized (CategoryIntentScoreList.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<CategoryIntentScoreList>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        CategoryIntentScoreList, Builder>
                implements
                CategoryIntentScoreListOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder(int ignore) {
                this();
            }

            @Override
            public List<CategoryIntentScore> getCategoryIntentScoresList() {
                return java.util.Collections.unmodifiableList(
                        instance.getCategoryIntentScoresList());
            }

            @Override
            public int getCategoryIntentScoresCount() {
                return instance.getCategoryIntentScoresCount();
            }

            @Override
            public CategoryIntentScore getCategoryIntentScores(int index) {
                return instance.getCategoryIntentScores(index);
            }

            public Builder setCategoryIntentScores(
                    int index, CategoryIntentScore value) {
                copyOnWrite();
                replaceCategoryIntentScore(instance, index, value);
                return this;
            }

            public Builder setCategoryIntentScores(
                    int index,
                    CategoryIntentScore.Builder builderForValue) {
                copyOnWrite();
                replaceCategoryIntentScore(
                        instance, index, builderForValue.build());
                return this;
            }

            public Builder addCategoryIntentScores(CategoryIntentScore value) {
                copyOnWrite();
                appendCategoryIntentScore(instance, value);
                return this;
            }

            public Builder addCategoryIntentScores(
                    int index, CategoryIntentScore value) {
                copyOnWrite();
                insertCategoryIntentScore(instance, index, value);
                return this;
            }

            public Builder addCategoryIntentScores(
                    CategoryIntentScore.Builder builderForValue) {
                copyOnWrite();
                appendCategoryIntentScore(instance, builderForValue.build());
                return this;
            }

            public Builder addCategoryIntentScores(
                    int index,
                    CategoryIntentScore.Builder builderForValue) {
                copyOnWrite();
                insertCategoryIntentScore(instance, index, builderForValue.build());
                return this;
            }

            public Builder addAllCategoryIntentScores(
                    Iterable<? extends CategoryIntentScore> values) {
                copyOnWrite();
                addAllToList(instance, values);
                return this;
            }

            public Builder clearCategoryIntentScores() {
                copyOnWrite();
                clearListScores(instance);
                return this;
            }

            public Builder removeCategoryIntentScores(int index) {
                copyOnWrite();
                removeAt(instance, index);
                return this;
            }

        }

    }
}
