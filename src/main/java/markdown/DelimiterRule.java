package markdown;

import org.commonmark.internal.e_2;

import node.TextNode;

// Extension point
public interface DelimiterRule {

    char getOpenChar();

    /**
     * The closing character is declared separately, so a rule may use different opening and
     * closing characters.
     */
    char getCloseChar();

    int getPriority();

    // Applies the delimiter between the opening and closing text nodes
    void render(TextNode left, TextNode right, int length);
    
    // Decides how many delimiter characters the opener/closer pair uses
    int compare(e_2 a1, e_2 a2);
}
