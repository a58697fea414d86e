// Stand-in for Brigadier's CommandDispatcher: holds the registered command trees, runs a line for a
// source and lists the completions for a line being typed. Nodes whose requirement the source fails
// are hidden from it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Brigadier, parsing takes the first child that matches in registration order and never
 * backtracks into siblings, getCompletionSuggestions takes the raw line instead of ParseResults,
 * and errors carry only a message, without Brigadier's cursor context.
 */
public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        StringReader reader = new StringReader(input);
        ArgumentBuilder<S, ?> node = parseChild(root, reader, arguments, source);
        while (reader.canRead()) {
            reader.skip();
            node = parseChild(node, reader, arguments, source);
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    public Suggestions getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        StringReader reader = new StringReader(input);
        ArgumentBuilder<S, ?> node = root;
        int start = 0;
        try {
            // Walks every part that a space ends; the part after the last one is being typed.
            while (true) {
                ArgumentBuilder<S, ?> child = parseChild(node, reader, arguments, source);
                if (!reader.canRead()) break;
                reader.skip();
                node = child;
                start = reader.getCursor();
            }
        } catch (CommandSyntaxException partial) {
            // The part being typed is not complete yet.
        }
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        CommandContext<S> context = new CommandContext<>(source, arguments);
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (child.getRequirement().test(source)) child.listSuggestions(context, builder);
        }
        return builder.buildFuture().join();
    }

    private ArgumentBuilder<S, ?> parseChild(ArgumentBuilder<S, ?> node, StringReader reader, Map<String, Object> arguments, S source) throws CommandSyntaxException {
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (!reader.canRead() || !child.getRequirement().test(source)) continue;
            reader.setCursor(start);
            if (child.parse(reader, arguments)) {
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                }
                return child;
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command");
    }
}
