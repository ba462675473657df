// Stand-in for Minecraft's SyncedDataHolder (not the real game): what owns a SynchedEntityData (entities).
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
}
