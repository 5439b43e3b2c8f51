package com.mi.selletec.ui.globalsearch.vocabulary.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

/**
 * Read side of VocabularyEntry, shared by the message and its Builder (protobuf-lite form).
 */
public interface VocabularyEntryOrBuilder extends MessageLiteOrBuilder {
    String getOriginalWord();

    ByteString getOriginalWordBytes();

    List<String> getRewrittenWordsList();

    int getRewrittenWordsCount();

    String getRewrittenWords(int index);

    ByteString getRewrittenWordsBytes(int index);
}
