/*
 * Matches many keywords in one pass over a text with an Aho–Corasick automaton. The Builder adds
 * keywords to a trie and build() computes failure links breadth-first. build() must run before
 * searching, because nextState walks those links, and keywords added after build() get no links.
 * parseText collects every match as an Item with inclusive start and end, then applies the
 * optional word-boundary filters and the overlap filter that TrieConfig selects.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class KeywordTrie
{
    public TrieNode root;
    public TrieConfig config;
    
    /**
     * Drops a match whose neighboring character before its start or after its end is not
     * whitespace. For example, "cat" in "a cats" spans 2..4 and the character at 5 is 's', so the
     * match is removed.
     */
    public final void removePartialWords2(final CharSequence text, final List<Item> emits) {
        final long textLength = text.length();
        final List<Item> remove = new ArrayList<Item>();
        for (final Item item : emits) {
            final boolean end = (item.getStart() != 0 && !Character.isWhitespace(text.charAt(item.getStart() - 1))) || (item.getEnd() + 1 != textLength && !Character.isWhitespace(text.charAt(item.getEnd() + 1)));
            if (end) {
                remove.add(item);
            }
        }
        for (final Item item : remove) {
            emits.remove(item);
        }
    }
    
    public KeywordTrie(final TrieConfig config) {
        this.config = config;
        this.root = new TrieNode();
    }
    
    /**
     * Null and empty keywords are ignored. In case-insensitive mode both the path and the stored
     * output are lowercased, so matches report the lowercase form.
     */
    public final void addKeyword(final String keyword) {
        if (keyword == null || keyword.length() == 0) {
            return;
        }
        TrieNode currentState = this.root;
        for (Character character : keyword.toCharArray()) {
            if (this.config.isCaseInsensitive()) {
                character = Character.toLowerCase(character);
            }
            currentState = currentState.addChild(character);
        }
        currentState.addOutput(this.config.isCaseInsensitive() ? keyword.toLowerCase() : keyword);
    }
    
    public static Builder builder() {
        return new Builder();
    }
    
    /**
     * The filters run in a fixed order: alphabetic boundaries, then whitespace boundaries, then
     * overlaps when overlaps are not allowed. Each one edits the same list in place.
     */
    public Collection<Item> parseText(final CharSequence text) {
        final ItemCollector collector = new ItemCollector();
        this.searchText(text, collector);
        final List<Item> items = collector.getItems();
        if (this.config.isPartOfWordFiltered()) {
            this.removePartialWords(text, items);
        }
        if (this.config.isPartialWordFiltered()) {
            removePartialWords2(text, items);
        }
        if (!this.config.allowOverlaps()) {
            new PartialWordFilter(items).filter(items);
        }
        return items;
    }
    
    /**
     * With stopOnFirst, scanning ends at the first position that has any output, but every keyword
     * ending at that position has already been collected.
     */
    public void searchText(final CharSequence text, final Collector collector) {
        TrieNode currentState = this.root;
        for (int pos = 0; pos < text.length(); ++pos) {
            Character character = text.charAt(pos);
            if (this.config.isCaseInsensitive()) {
                character = Character.toLowerCase(character);
            }
            currentState = this.nextState(currentState, character);
            final boolean hit = this.storeMatches(pos, currentState, collector);
            if (hit && this.config.stopOnFirst()) {
                break;
            }
        }
    }
    
    /**
     * Treats only alphabetic neighbors as word characters. For example, "he" in "the" starts at 1
     * after 't', so it counts as part of a word, while "cat," passes here but fails the whitespace
     * check in removePartialWords2.
     */
    public final boolean isPartOfWord(final CharSequence sentence, final Item item) {
        final boolean startedInsideWord = item.getStart() != 0 && Character.isAlphabetic(sentence.charAt(item.getStart() - 1));
        final boolean endedInsideWord = item.getEnd() + 1 != sentence.length() && Character.isAlphabetic(sentence.charAt(item.getEnd() + 1));
        return startedInsideWord || endedInsideWord;
    }
    
    public final void removePartialWords(final CharSequence sentence, final List<Item> emits) {
        final List<Item> remove = new ArrayList<Item>();
        for (final Item item : emits) {
            if (this.isPartOfWord(sentence, item)) {
                remove.add(item);
            }
        }
        for (final Item item : remove) {
            emits.remove(item);
        }
    }
    
    // Follows failure links until a node with a transition for the character is found.
    public final TrieNode nextState(TrieNode currentState, final Character character) {
        TrieNode nextState;
        for (nextState = currentState.getChild(character); nextState == null; nextState = currentState.getChild(character)) {
            currentState = currentState.getFailure();
        }
        return nextState;
    }
    
    /**
     * Depth-one nodes fail to the root. A deeper node fails to the first node on its parent's
     * failure chain that has a child for the same character, and inherits that node's outputs. For
     * example, with "he" and "she", node s-h-e fails to h-e and also reports "he".
     */
    public final void buildFailureLinks() {
        final Queue<TrieNode> queue = new LinkedBlockingDeque<TrieNode>();
        for (final TrieNode trieNode : this.root.getChildren()) {
            trieNode.setFailure(this.root);
            queue.add(trieNode);
        }
        while (!queue.isEmpty()) {
            final TrieNode currentState = queue.remove();
            for (final Character character : currentState.getChildCharacters()) {
                final TrieNode tempCurrentState = currentState.getChild(character);
                queue.add(tempCurrentState);
                TrieNode failState;
                for (failState = currentState.getFailure(); failState.getChild(character) == null; failState = failState.getFailure()) {}
                final TrieNode child = failState.getChild(character);
                tempCurrentState.setFailure(child);
                tempCurrentState.addOutputs(child.getOutputs());
            }
        }
    }
    
    /**
     * Start is derived from the inclusive end position: "she" found ending at 5 becomes Item(3,
     * 5). Returns true if at least one keyword ends here.
     */
    public final boolean storeMatches(final int pos, final TrieNode node, final Collector matchedKeywords) {
        final Collection<String> keywords = node.getOutputs();
        boolean foundPossibleMatch = false;
        if (keywords != null && !keywords.isEmpty()) {
            for (final String keyword : keywords) {
                final Item item = new Item(pos - keyword.length() + 1, pos, keyword);
                matchedKeywords.add(item);
                foundPossibleMatch = true;
            }
        }
        return foundPossibleMatch;
    }
    
    public static class Builder
    {
        public TrieConfig config;
        public KeywordTrie trie;
        
        /**
         * Starts from a default TrieConfig; build() returns the same trie instance after linking
         * it.
         */
        public Builder() {
            this.config = new TrieConfig();
            this.trie = new KeywordTrie(this.config);
        }
        
        public Builder addKeyword(final String keyword) {
            this.trie.addKeyword(keyword);
            return this;
        }
        
        public KeywordTrie build() {
            this.trie.buildFailureLinks();
            return this.trie;
        }
    }
}
