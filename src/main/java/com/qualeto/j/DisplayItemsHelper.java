/*
 * Wraps item-stack suppliers into a creative-tab display generator that adds one stack per
 * supplier.
 */
package com.qualeto.j;

import java.util.function.Supplier;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public final class DisplayItemsHelper {

    @SafeVarargs
    public static CreativeModeTab.DisplayItemsGenerator displayItems(Supplier<ItemStack>... stacks) {
        return (params, output) -> {
            for (Supplier<ItemStack> stack : stacks) {
                // Each supplier is called again every time the generator runs, in argument order,
                // and the params argument is ignored.
                output.accept(stack.get());
            }
        };
    }

    private DisplayItemsHelper() {}
}
