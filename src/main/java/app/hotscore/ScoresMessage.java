package app.hotscore;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ScoresMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser PARSER;
    public static final ScoresMessage DEFAULT_INSTANCE;
    public final Internal.ProtobufList scores_ = GeneratedMessageLite.emptyProtobufList();

    static {
        ScoresMessage defaultInstance = new ScoresMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ScoresMessage.class, defaultInstance);
    }

    public static ScoresMessage parseFrom(java.io.InputStream inputStream) throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public java.util.List getScoresList() {
        return scores_;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        GeneratedMessageLite.DefaultInstanceBasedParser parserForType;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                ScoresMessage scoresMessage = new ScoresMessage();
                return scoresMessage;
            case NEW_BUILDER:
                ScoresMessageBuilder scoresMessageBuilder = new ScoresMessageBuilder(DEFAULT_INSTANCE);
                return scoresMessageBuilder;
            case BUILD_MESSAGE_INFO:
                Object newMessageInfo = GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", new Object[]{"scores_", ScoresMessageBase.class});
                return newMessageInfo;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                GeneratedMessageLite.DefaultInstanceBasedParser defaultInstanceBasedParser = PARSER;
                if (defaultInstanceBasedParser != null) {
                    return defaultInstanceBasedParser;
                }
                synchronized (ScoresMessage.class) {
                    GeneratedMessageLite.DefaultInstanceBasedParser defaultInstanceBasedParser2 = PARSER;
                    if (defaultInstanceBasedParser2 == null) {
                        defaultInstanceBasedParser2 = new GeneratedMessageLite.DefaultInstanceBasedParser((GeneratedMessageLite) DEFAULT_INSTANCE);
                        PARSER = defaultInstanceBasedParser2;
                    }
                    parserForType = defaultInstanceBasedParser2;
                }
                return parserForType;
            case GET_MEMOIZED_IS_INITIALIZED:
                Object valueOf = Byte.valueOf((byte) 1);
                return valueOf;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException();
                throw unsupportedOperationException;
        }
    }
}
