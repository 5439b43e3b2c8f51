package com.mi.selletec.ui.globalsearch.vocabulary.proto;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

/**
 * Read side of Vocabulary, shared by the message and its Builder (protobuf-lite form).
 */
public interface VocabularyOrBuilder extends MessageLiteOrBuilder {
    List<VocabularyEntry> getEntriesList();

    VocabularyEntry getEntries(int index);

    int getEntriesCount();
}
