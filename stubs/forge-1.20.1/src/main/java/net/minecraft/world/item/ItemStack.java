// Stand-in for Minecraft 1.20.1's ItemStack, with Forge's capabilities.
package net.minecraft.world.item;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private final int count;
    private final IItemHandler itemHandler;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        this.itemHandler = item == null ? null : item.initCapabilities(this);
    }

    /** isEmpty */
    public boolean m_41619_() {
        // A null item stands for air here, while Minecraft's isEmpty also tests for the air item.
        return item == null || count <= 0;
    }

    /** getItem */
    public Item m_41720_() {
        return item;
    }

    /** getCount */
    public int m_41613_() {
        return count;
    }

    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return LazyOptional.of(capability == ForgeCapabilities.ITEM_HANDLER ? (T) itemHandler : null);
    }
}
