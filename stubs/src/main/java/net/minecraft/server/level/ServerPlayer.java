// Stand-in for Minecraft's server-side player. Opening a menu builds it here and hands the client its half.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    /** The connection's side of opening a menu: the client builds its own half from the buffer. */
    @FunctionalInterface
    public interface ClientMenuOpener {
        void open(AbstractContainerMenu menu, RegistryFriendlyByteBuf extraData, Component title);
    }

    private final ClientMenuOpener clientMenuOpener;
    private int containerCounter;

    public ServerPlayer(ServerLevel level, UUID uuid, ClientMenuOpener clientMenuOpener) {
        super(level, uuid);
        this.clientMenuOpener = clientMenuOpener;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        extraData.accept(buffer);
        clientMenuOpener.open(menu, buffer, provider.getDisplayName());
        return OptionalInt.of(containerCounter);
    }
}
