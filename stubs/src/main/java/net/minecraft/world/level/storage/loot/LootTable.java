// Stand-in for Minecraft's LootTable (not the real game): weighted item entries rolled a number of times, with an optional random-sequence id.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * Made with {@code LootTable.lootTable().add(stack, weight).setRandomSequence(id).build()} and found
 * by key through {@code BuiltInRegistries.LOOT_TABLE} (register it there with {@code Registry.register}).
 */
public final class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of(), 0, Optional.empty());

    private final List<Entry> entries;
    private final int rolls;
    private final Optional<Identifier> randomSequence;

    private LootTable(List<Entry> entries, int rolls, Optional<Identifier> randomSequence) {
        this.entries = List.copyOf(entries);
        this.rolls = rolls;
        this.randomSequence = randomSequence;
    }

    public static Builder lootTable() {
        return new Builder();
    }

    /**
     * Each roll picks one entry, with chance weight / total weight, and adds a copy of its stack.
     * Draws {@code random.nextInt(totalWeight)} once per roll.
     */
    public ObjectArrayList<ItemStack> getRandomItems(LootParams params, RandomSource random) {
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        int totalWeight = 0;
        for (Entry entry : this.entries) {
            totalWeight += entry.weight();
        }
        for (int roll = 0; roll < this.rolls && totalWeight > 0; roll++) {
            int pick = random.nextInt(totalWeight);
            for (Entry entry : this.entries) {
                pick -= entry.weight();
                if (pick < 0) {
                    items.add(entry.stack().copy());
                    break;
                }
            }
        }
        return items;
    }

    private record Entry(ItemStack stack, int weight) {
    }

    public static final class Builder {
        private final List<Entry> entries = new ArrayList<>();
        private int rolls = 1;
        private Optional<Identifier> randomSequence = Optional.empty();

        private Builder() {
        }

        /** An entry with a positive weight; the stack is copied each time it is rolled. */
        public Builder add(ItemStack stack, int weight) {
            if (weight <= 0) {
                throw new IllegalArgumentException("Loot entry weight must be positive: " + weight);
            }
            this.entries.add(new Entry(stack.copy(), weight));
            return this;
        }

        /** How many entries a roll of the table picks (1 unless set). */
        public Builder setRolls(int rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder setRandomSequence(Identifier randomSequence) {
            this.randomSequence = Optional.of(randomSequence);
            return this;
        }

        public LootTable build() {
            return new LootTable(this.entries, this.rolls, this.randomSequence);
        }
    }
}
