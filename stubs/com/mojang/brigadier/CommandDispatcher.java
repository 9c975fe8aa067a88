// Stand-in for Brigadier's CommandDispatcher (not the real library): a tree of command nodes that
// parses a typed line word by word and runs the command of the node where it ends.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> values = new HashMap<>();
        Command<S> command = parse(input, values).getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return command.run(new CommandContext<>(source, values));
    }

    /** What tab completion offers for the argument that follows the typed words. */
    public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        // Brigadier answers with a future of Suggestions; this stub returns a plain list.
        Map<String, Object> values = new HashMap<>();
        List<String> suggestions = new ArrayList<>();
        for (ArgumentBuilder<S, ?> node : parse(input, values).getArguments()) {
            if (node.getSuggestionsProvider() != null) {
                suggestions.addAll(node.getSuggestionsProvider()
                        .getSuggestions(new CommandContext<>(source, values), new SuggestionsBuilder()).join());
            }
        }
        return suggestions;
    }

    private ArgumentBuilder<S, ?> parse(String input, Map<String, Object> values) throws CommandSyntaxException {
        List<ArgumentBuilder<S, ?>> nodes = roots;
        ArgumentBuilder<S, ?> found = null;
        // Unlike Brigadier, which weighs every fitting child and keeps the best parse, this stub
        // takes the first accepting node in list order and never backtracks.
        for (String token : input.trim().split("\\s+")) {
            found = null;
            for (ArgumentBuilder<S, ?> node : nodes) {
                if (node.accepts(token, values)) {
                    found = node;
                    break;
                }
            }
            if (found == null) {
                throw new CommandSyntaxException("Unknown or incomplete command");
            }
            nodes = found.getArguments();
        }
        return found;
    }
}
