package com.mi.selletec.ui.globalsearch.searchPage.sort.score.intent;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The per-app intent score file that IntentScoreRequestApi downloads: a list of (package, query,
 * direct score, all-link score) rows, in the form of CategoryIntentScoreProto beside it. Field
 * numbers follow the order the reader takes the fields in.
 */
public final class IntentScoreProto {
    private IntentScoreProto() {
    }

    public static final class IntentScore extends
            GeneratedMessageLite<
                    IntentScore, IntentScore.Builder> {
        public static final int PACKAGE_NAME_FIELD_NUMBER = 1;
        public static final int QUERY_FIELD_NUMBER = 2;
        public static final int DIRECTSCORE_FIELD_NUMBER = 3;
        public static final int ALLLINKSCORE_FIELD_NUMBER = 4;
        private static volatile Parser<IntentScore> PARSER;
        private static final IntentScore DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new IntentScore();
            GeneratedMessageLite.registerDefaultInstance(
                    IntentScore.class, DEFAULT_INSTANCE);
        }

        private String packageName_ = "";
        private String query_ = "";
        private double directScore_;
        private double allLinkScore_;

        private IntentScore() {
        }

        public String getPackageName() {
            return packageName_;
        }

        public String getQuery() {
            return query_;
        }

        public double getDirectScore() {
            return directScore_;
        }

        public double getAllLinkScore() {
            return allLinkScore_;
        }

        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new IntentScore();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "packageName_",
                            "query_",
                            "directScore_",
                            "allLinkScore_",
                    };
                    String info =
                            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208"
                                    + "\u0002\u0208\u0003\u0000\u0004\u0000";
                    return GeneratedMessageLite.newMessageInfo(
                            DEFAULT_INSTANCE, info, objects);
                }
                case GET_PARSER: {
                    Parser<IntentScore> parser = PARSER;
                    if (parser == null) {
                        synchronized (IntentScore.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<IntentScore>(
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
                        IntentScore, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }

    public static final class IntentScoreList extends
            GeneratedMessageLite<
                    IntentScoreList, IntentScoreList.Builder> {
        public static final int INTENT_SCORES_FIELD_NUMBER = 1;
        private static volatile Parser<IntentScoreList> PARSER;
        private static final IntentScoreList DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new IntentScoreList();
            GeneratedMessageLite.registerDefaultInstance(
                    IntentScoreList.class, DEFAULT_INSTANCE);
        }

        private Internal.ProtobufList<IntentScore> intentScores_ =
                emptyProtobufList();

        private IntentScoreList() {
        }

        public static IntentScoreList parseFrom(
                InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public List<IntentScore> getIntentScoresList() {
            return intentScores_;
        }

        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new IntentScoreList();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "intentScores_",
                            IntentScore.class,
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
                    return GeneratedMessageLite.newMessageInfo(
                            DEFAULT_INSTANCE, info, objects);
                }
                case GET_PARSER: {
                    Parser<IntentScoreList> parser = PARSER;
                    if (parser == null) {
                        synchronized (IntentScoreList.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<IntentScoreList>(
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
                        IntentScoreList, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }
}
