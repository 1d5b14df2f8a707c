/*
 * Builds a character tree from the word list once, in the constructor, and never changes it
 * afterwards. Every query then runs checkSensitiveWord from one text position at a time.
 * isContaintSensitiveWord stops at the first position that matches, while getSensitiveWord
 * collects each match and jumps past it. Both take the same matchType, which only decides how far
 * a single walk from one position goes.
 */
package com.torbetro.hushi.util.sensitive_word_check;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds sensitive words in a text with a DFA: the words are put into a tree of characters, and
 * the text is walked from each position along that tree.
 * <p>
 * matchType 1 (minimum) stops at the shortest word found at a position; matchType 2 (maximum)
 * goes on to the longest. e.g. with the words "中国" and "中国人", "我是中国人" gives "中国" with
 * type 1 and "中国人" with type 2.
 */
public class SensitivewordFilter {

    /**
     * Only equality with 1 is tested, so any other matchType value, not just 2, behaves as maximum
     * matching.
     */
    private static final int MIN_MATCH_TYPE = 1;

    /**
     * The root holds no character; its children are the first characters of all words, so every
     * walk starts here.
     */
    private final Node root = new Node();

    /**
     * @param words the word list; empty or blank entries are skipped
     */
    public SensitivewordFilter(List<String> words) {
        for (String word : words) {
            // Only null or whitespace-only entries are skipped; other words are stored untrimmed,
            // so " ab" matches only where a space comes before "ab". Adding the same word twice
            // just marks the same end node again.
            if (word == null || word.trim().isEmpty()) {
                continue;
            }
            Node node = root;
            for (int i = 0; i < word.length(); i++) {
                char c = word.charAt(i);
                Node next = node.children.get(c);
                if (next == null) {
                    next = new Node();
                    node.children.put(c, next);
                }
                node = next;
            }
            // A word that is a prefix of another ends in the middle of a path: with "中国" and
            // "中国人", the node for 国 is an end and still has the child 人.
            node.isEnd = true;
        }
    }

    public boolean isContaintSensitiveWord(String txt, int matchType) {
        for (int i = 0; i < txt.length(); i++) {
            // Empty text skips the loop and gives false; a null txt throws NullPointerException at
            // txt.length().
            if (checkSensitiveWord(txt, i, matchType) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The distinct sensitive words in the text. After a word is found the search goes on after
     * its end.
     */
    public Set<String> getSensitiveWord(String txt, int matchType) {
        Set<String> found = new HashSet<>();
        for (int i = 0; i < txt.length(); i++) {
            int length = checkSensitiveWord(txt, i, matchType);
            if (length > 0) {
                found.add(txt.substring(i, i + length));
                // Minus one because the loop's i++ follows: in "abcde" with the word "bc", a match
                // at 1 of length 2 sets i to 2, and the next try starts at 3.
                i = i + length - 1;
            }
        }
        return found;
    }

    /**
     * Length of the sensitive word that starts at beginIndex, or 0 if none does.
     */
    private int checkSensitiveWord(String txt, int beginIndex, int matchType) {
        Node node = root;
        int matchLength = 0;
        for (int i = beginIndex; i < txt.length(); i++) {
            // A character with no child ends the walk, but matchLength keeps the last end node
            // passed: with "中国" and "中国人" under maximum matching, "中国x" still returns 2.
            node = node.children.get(txt.charAt(i));
            if (node == null) {
                break;
            }
            if (node.isEnd) {
                // Length counts from beginIndex inclusive, so a match at beginIndex 3 ending at
                // index 4 gives 2.
                matchLength = i - beginIndex + 1;
                if (matchType == MIN_MATCH_TYPE) {
                    break;
                }
            }
        }
        return matchLength;
    }

    private static class Node {
        private final Map<Character, Node> children = new HashMap<>();
        private boolean isEnd;
    }
}
