/*
 * Checks that tax-rate, currency-symbol, prefix and the allowed item list in config.yml change the
 * wizard, the broadcast and the payout.
 */
package me.antigravity.jobnexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/** Job 8: config.yml's settings. */
class SettingsTest extends PluginTest {

    @Test
    void taxRateCurrencySymbolAndPrefixChangeWhatIsShownAndPaid() throws Exception {
        // Removing OAK_LOG from the allowed list moves cobblestone to slot 10, the first item
        // slot.
        restart("tax-rate: 0.05", "tax-rate: 0.1", "currency-symbol: \"$\"", "currency-symbol: \"\u20ac\"",
                "prefix: \"&6[JobNexus] &r\"", "prefix: \"&b[Work] \"", "  - OAK_LOG\n", "");
        run(alice, "/jobs post");
        assertEquals(Material.COBBLESTONE, slot(alice, 10).getType());
        click(alice, 10);
        click(alice, 20);
        click(alice, 21);
        assertTrue(text(alice, 22).contains("Reward: \u20ac250\n \ud83d\udcca Tax (10%): -\u20ac25\n"
                + " \ud83c\udfaf Worker gets: \u20ac225"));
        click(alice, 29);
        // alice sees her own broadcast, now under the [Work] prefix.
        assertEquals("[Work] alice posted a new job: 16x Cobblestone for \u20ac250! Type /jobs to apply!", lastMessage(alice));
        accept(bob);
        openDelivery(bob, Material.COBBLESTONE, 16);
        click(bob, 0);
        assertEquals("[Work] \u2714 Job #1 COMPLETED! You earned \u20ac225!", lastMessage(bob));
        // With a 10% tax bob is paid 250 - 25 = 225.
        assertEquals(225, money(bob));
    }
}
