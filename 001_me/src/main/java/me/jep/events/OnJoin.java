package me.jep.events;

import me.evrinix.JEP;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Particle;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Three handlers here listen to the same PlayerJoinEvent. None of them sets a priority, so this
 * code does not fix the order they run in. Each handler reads the plugin config when the join
 * happens. A rank message takes the place of the default message.
 */
public class OnJoin implements Listener {

    /**
     * The plugin instance whose configuration every handler reads. It is set once in the
     * constructor and never reassigned in this class.
     */
    private JEP plugin;

    /**
     * Receives the owning plugin so each handler can look up config values when a join happens,
     * not when the listener is built.
     */
    public OnJoin(JEP plugin){
         this.plugin = plugin;
    }
    /**
     * Broadcasts DefaultJoinMessage for non-op players holding jep.default, but only when
     * DefaultJoinMsg contains "true". A non-op with jep.default and any jep.joinrank.N
     * permission gets only the rank broadcast.
     */
    @EventHandler
    public void JoinUser(PlayerJoinEvent e){

        // Fetched on every join instead of being kept in a field, so each join reads whatever
        // FileConfiguration the plugin holds at that moment.
        final FileConfiguration config = plugin.getConfig();
        // The joining player, who is tested for op status and permissions and whose name fills the
        // %player% placeholder.
        Player p = e.getPlayer();




        // The switch is a substring test, not a boolean read, and it is case-sensitive: "true" and
        // "true-ish" both turn it on, while "TRUE" or "false" turn it off. When it is off this
        // handler changes nothing and the other two handlers decide the outcome. DefaultJoinMsg
        // must resolve to a string, from the file or its defaults, because contains is called
        // straight on the result.
        if (config.getString("DefaultJoinMsg").contains("true")){
            // Operators are only blanked here. Any broadcast for them comes from JoinOP, and
            // JoinPlayer also skips them.
            if(p.isOp()){
                e.setJoinMessage("");
            }else if (p.hasPermission("jep.default")){
                // The message is blanked before the rank scan. A rank holder therefore still has
                // the event's message cleared, even though the method returns before broadcasting
                // anything.
                e.setJoinMessage("");
                // Scans rank numbers 1 through 16, the same range that JoinPlayer tests. For a
                // player holding only jep.joinrank.7, i = 1 to 6 fail, i = 7 matches and the
                // method returns, so JoinPlayer supplies the only broadcast. A rank permission
                // numbered above 16 is not seen, and such a player receives the default broadcast.
                for (int i = 1; i <= 16; i++) if (p.hasPermission("jep.joinrank." + i)) return;
                // The %player% placeholder is replaced before colour translation. So "&eWelcome
                // %player%" for the player Steve becomes "Welcome Steve" with the &e pair turned
                // into a colour code. The line is broadcast to the server, separately from the
                // event's own join message.
                Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("DefaultJoinMessage").replace("%player%", p.getName())));
            }else{
                // A non-op without jep.default gets no default broadcast here. JoinPlayer can
                // still give that player a rank broadcast if they hold a rank permission.
                e.setJoinMessage("");
            }
        }




    }

    /**
     * Chooses at most one rank for a non-op player by testing jep.joinrank.1 through
     * jep.joinrank.16 in that order. It broadcasts that rank's Join-RankN text and then spawns the
     * particle named by RankNParticle at the player. The chain is an else-if ladder, so the
     * lowest-numbered permission held wins: a player with ranks 3 and 9 gets only rank 3's message
     * and particles. Unlike the other two handlers it has no on/off key, and a player holding no
     * rank permission leaves the event unchanged.
     */
    @EventHandler
    public void JoinPlayer(PlayerJoinEvent e){

        // Only the keys of the matched rank are read. Join-RankN and RankNParticle for ranks the
        // player does not hold are never looked up on this join.
        final FileConfiguration config = plugin.getConfig();
        // Every rank test below asks this same player object, so the permission order alone
        // decides the branch.
        Player p = e.getPlayer();


        // Tested first, so an operator never reaches the rank ladder even while holding rank
        // permissions. Operator messages and particles are handled in JoinOP.
        if (p.isOp()){
            // Blanks the message for operators without broadcasting anything.
            e.setJoinMessage("");
        }else if (p.hasPermission("jep.joinrank.1")){
            // Each rank branch blanks the join message and then broadcasts its own line. The rank
            // text therefore goes out on its own instead of beside a join message set by this
            // handler.
            e.setJoinMessage("");
            // Same substitution as the default message, placeholder first and then &-codes. A
            // Join-Rank1 value of "&6[VIP] %player% joined" for Alex broadcasts "[VIP] Alex
            // joined" with the &6 colour applied.
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Join-Rank1").replace("%player%", p.getName())));
    {
        {
            {
                // A second name for the same Player object. The particle code below uses it.
                Player player = p;

                // Any value containing NONE turns particles off, even one that also names a
                // particle. For example, "NONE_PORTAL" spawns nothing.
                if (!config.getString("Rank1Particle").contains("NONE"))
                {
                    // Tokens are tested in a fixed order and the first substring hit wins, so
                    // "ENCHANT_PORTAL" spawns PORTAL because PORTAL is tested first. Each burst is
                    // placed one block above the player's location. PORTAL, END_ROD and CLOUD use
                    // 50 particles and the other three use 75. A value with none of the six tokens
                    // spawns nothing.
                    if (config.getString("Rank1Particle").contains("PORTAL"))
                        player.spawnParticle(Particle.PORTAL, player.getLocation().add(0, 1, 0), 50);
                    else if (config.getString("Rank1Particle").contains("ENCHANT"))
                        player.spawnParticle(Particle.ENCHANTMENT_TABLE, player.getLocation().add(0, 1, 0), 75);
                    else if (config.getString("Rank1Particle").contains("ENDROD"))
                        player.spawnParticle(Particle.END_ROD, player.getLocation().add(0, 1, 0), 50);
                    else if (config.getString("Rank1Particle").contains("CLOUD"))
                        player.spawnParticle(Particle.CLOUD, player.getLocation().add(0, 1, 0), 50);
                    else if (config.getString("Rank1Particle").contains("BREATH"))
                        player.spawnParticle(Particle.DRAGON_BREATH, player.getLocation().add(0, 1, 0), 75);
                    else if (config.getString("Rank1Particle").contains("FIREWORK"))
                        player.spawnParticle(Particle.FIREWORKS_SPARK, player.getLocation().add(0, 1, 0), 75);
                }

            }
        }
    }
        }else if (p.hasPermission("jep.joinrank.2")){
            // Reached only when the player is not an op and lacks jep.joinrank.1. The broadcast
            // text comes from Join-Rank2.
            e.setJoinMessage("");
            // Join-Rank2 must be present, because replace is called directly on the string
            // returned by getString.
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Join-Rank2").replace("%player%", p.getName())));
            {
                {
                    {
                        Player player = p;

                        // Same particle rules as rank 1, read from Rank2Particle. NONE anywhere
                        // disables it. Otherwise the first token that matches, in the order
                        // PORTAL, ENCHANT, ENDROD, CLOUD, BREATH, FIREWORK, decides.
                        if (!config.getString("Rank2Particle").contains("NONE"))
                        {
                            if (config.getString("Rank2Particle").contains("PORTAL"))
                                player.spawnParticle(Particle.PORTAL, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank2Particle").contains("ENCHANT"))
                                player.spawnParticle(Particle.ENCHANTMENT_TABLE, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank2Particle").contains("ENDROD"))
                                player.spawnParticle(Particle.END_ROD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank2Particle").contains("CLOUD"))
                                player.spawnParticle(Particle.CLOUD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank2Particle").contains("BREATH"))
                                player.spawnParticle(Particle.DRAGON_BREATH, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank2Particle").contains("FIREWORK"))
                                player.spawnParticle(Particle.FIREWORKS_SPARK, player.getLocation().add(0, 1, 0), 75);
                        }

                    }
                }
            }

            }else if (p.hasPermission("jep.joinrank.3")){
            // Rank 3 applies only after ranks 1 and 2 have both failed. A player holding ranks 2
            // and 3 never gets here.
            e.setJoinMessage("");
            // Broadcasts the Join-Rank3 line with the player's name substituted and colour codes
            // translated.
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Join-Rank3").replace("%player%", p.getName())));
            {
                {
                    {
                        Player player = p;

                        // Rank3Particle is read several times in a row without being stored. Each
                        // read is a fresh config lookup on the same key.
                        if (!config.getString("Rank3Particle").contains("NONE"))
                        {
                            // With Rank3Particle set to "CLOUD", the PORTAL, ENCHANT and ENDROD
                            // tests fail and 50 CLOUD particles spawn above the player.
                            if (config.getString("Rank3Particle").contains("PORTAL"))
                                player.spawnParticle(Particle.PORTAL, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank3Particle").contains("ENCHANT"))
                                player.spawnParticle(Particle.ENCHANTMENT_TABLE, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank3Particle").contains("ENDROD"))
                                player.spawnParticle(Particle.END_ROD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank3Particle").contains("CLOUD"))
                                player.spawnParticle(Particle.CLOUD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank3Particle").contains("BREATH"))
                                player.spawnParticle(Particle.DRAGON_BREATH, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank3Particle").contains("FIREWORK"))
                                player.spawnParticle(Particle.FIREWORKS_SPARK, player.getLocation().add(0, 1, 0), 75);
                        }

                    }
                }
            }



            }else if (p.hasPermission("jep.joinrank.4")){
            // Rank 4 requires that ranks 1 to 3 are all absent. The lower number always takes
            // priority.
            e.setJoinMessage("");
            // Uses Join-Rank4. Only this one broadcast goes out for the rank; no second line is
            // added.
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Join-Rank4").replace("%player%", p.getName())));
            {
                {
                    {
                        Player player = p;

                        // Rank4Particle follows the same NONE-first rule and token order as the
                        // other rank blocks.
                        if (!config.getString("Rank4Particle").contains("NONE"))
                        {
                            if (config.getString("Rank4Particle").contains("PORTAL"))
                                player.spawnParticle(Particle.PORTAL, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank4Particle").contains("ENCHANT"))
                                player.spawnParticle(Particle.ENCHANTMENT_TABLE, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank4Particle").contains("ENDROD"))
                                player.spawnParticle(Particle.END_ROD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank4Particle").contains("CLOUD"))
                                player.spawnParticle(Particle.CLOUD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank4Particle").contains("BREATH"))
                                player.spawnParticle(Particle.DRAGON_BREATH, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank4Particle").contains("FIREWORK"))
                                player.spawnParticle(Particle.FIREWORKS_SPARK, player.getLocation().add(0, 1, 0), 75);
                        }

                    }
                }
            }


            }else if (p.hasPermission("jep.joinrank.5")){
            // Rank 5 branch, reached after ranks 1 to 4 fail.
            e.setJoinMessage("");
            // Broadcasts Join-Rank5 after blanking the event's message.
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Join-Rank5").replace("%player%", p.getName())));
            {
                {
                    {
                        Player player = p;

                        // A Rank5Particle value such as "DRAGON_BREATH" matches the BREATH token
                        // and gives 75 particles. It does not match CLOUD or ENDROD.
                        if (!config.getString("Rank5Particle").contains("NONE"))
                        {
                            if (config.getString("Rank5Particle").contains("PORTAL"))
                                player.spawnParticle(Particle.PORTAL, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank5Particle").contains("ENCHANT"))
                                player.spawnParticle(Particle.ENCHANTMENT_TABLE, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank5Particle").contains("ENDROD"))
                                player.spawnParticle(Particle.END_ROD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank5Particle").contains("CLOUD"))
                                player.spawnParticle(Particle.CLOUD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank5Particle").contains("BREATH"))
                                player.spawnParticle(Particle.DRAGON_BREATH, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank5Particle").contains("FIREWORK"))
                                player.spawnParticle(Particle.FIREWORKS_SPARK, player.getLocation().add(0, 1, 0), 75);
                        }

                    }
                }
            }

            }else if (p.hasPermission("jep.joinrank.6")){
            // Rank 6 branch, reached after ranks 1 to 5 fail.
            e.setJoinMessage("");
            // Broadcasts Join-Rank6 with %player% replaced by the joining player's name.
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Join-Rank6").replace("%player%", p.getName())));
            {
                {
                    {
                        Player player = p;

                        // Rank6Particle uses the same ordered substring match. "FIREWORKS" matches
                        // the FIREWORK token and spawns FIREWORKS_SPARK.
                        if (!config.getString("Rank6Particle").contains("NONE"))
                        {
                            if (config.getString("Rank6Particle").contains("PORTAL"))
                                player.spawnParticle(Particle.PORTAL, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank6Particle").contains("ENCHANT"))
                                player.spawnParticle(Particle.ENCHANTMENT_TABLE, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank6Particle").contains("ENDROD"))
                                player.spawnParticle(Particle.END_ROD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank6Particle").contains("CLOUD"))
                                player.spawnParticle(Particle.CLOUD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank6Particle").contains("BREATH"))
                                player.spawnParticle(Particle.DRAGON_BREATH, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank6Particle").contains("FIREWORK"))
                                player.spawnParticle(Particle.FIREWORKS_SPARK, player.getLocation().add(0, 1, 0), 75);
                        }
                    }
                } } }else
            if (p.hasPermission("jep.joinrank.7")){
            // Rank 7 branch, reached after ranks 1 to 6 fail.
            e.setJoinMessage("");
            // Broadcasts Join-Rank7. Colour codes written with & are translated after the name is
            // inserted.
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Join-Rank7").replace("%player%", p.getName())));
            {
                {
                    {
                        Player player = p;

                        // Rank7Particle is matched with the same token list. A value containing
                        // both ENDROD and CLOUD spawns END_ROD, because ENDROD is tested earlier.
                        if (!config.getString("Rank7Particle").contains("NONE"))
                        {
                            if (config.getString("Rank7Particle").contains("PORTAL"))
                                player.spawnParticle(Particle.PORTAL, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank7Particle").contains("ENCHANT"))
                                player.spawnParticle(Particle.ENCHANTMENT_TABLE, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank7Particle").contains("ENDROD"))
                                player.spawnParticle(Particle.END_ROD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank7Particle").contains("CLOUD"))
                                player.spawnParticle(Particle.CLOUD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank7Particle").contains("BREATH"))
                                player.spawnParticle(Particle.DRAGON_BREATH, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank7Particle").contains("FIREWORK"))
                                player.spawnParticle(Particle.FIREWORKS_SPARK, player.getLocation().add(0, 1, 0), 75);
                        }
                    }
                } } }else
            if (p.hasPermission("jep.joinrank.8")){
            // Rank 8 branch, reached after ranks 1 to 7 fail.
            e.setJoinMessage("");
            // Broadcasts Join-Rank8 for the matched player.
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Join-Rank8").replace("%player%", p.getName())));
            {
                {
                    {
                        Player player = p;

                        // Rank8Particle controls this rank's effect. An unmatched value, for
                        // example "HEART", spawns nothing and raises no error.
                        if (!config.getString("Rank8Particle").contains("NONE"))
                        {
                            if (config.getString("Rank8Particle").contains("PORTAL"))
                                player.spawnParticle(Particle.PORTAL, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank8Particle").contains("ENCHANT"))
                                player.spawnParticle(Particle.ENCHANTMENT_TABLE, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank8Particle").contains("ENDROD"))
                                player.spawnParticle(Particle.END_ROD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank8Particle").contains("CLOUD"))
                                player.spawnParticle(Particle.CLOUD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank8Particle").contains("BREATH"))
                                player.spawnParticle(Particle.DRAGON_BREATH, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank8Particle").contains("FIREWORK"))
                                player.spawnParticle(Particle.FIREWORKS_SPARK, player.getLocation().add(0, 1, 0), 75);
                        }

                    }
                } } }else
            if (p.hasPermission("jep.joinrank.9")){
            // Rank 9 branch, reached after ranks 1 to 8 fail.
            e.setJoinMessage("");
            // Broadcasts Join-Rank9 with the placeholder filled in.
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Join-Rank9").replace("%player%", p.getName())));
            {
                {
                    {
                        Player player = p;

                        // Rank9Particle follows the NONE-first check and then the ordered token
                        // list.
                        if (!config.getString("Rank9Particle").contains("NONE"))
                        {
                            if (config.getString("Rank9Particle").contains("PORTAL"))
                                player.spawnParticle(Particle.PORTAL, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank9Particle").contains("ENCHANT"))
                                player.spawnParticle(Particle.ENCHANTMENT_TABLE, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank9Particle").contains("ENDROD"))
                                player.spawnParticle(Particle.END_ROD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank9Particle").contains("CLOUD"))
                                player.spawnParticle(Particle.CLOUD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank9Particle").contains("BREATH"))
                                player.spawnParticle(Particle.DRAGON_BREATH, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank9Particle").contains("FIREWORK"))
                                player.spawnParticle(Particle.FIREWORKS_SPARK, player.getLocation().add(0, 1, 0), 75);
                        }

                    }
                }
            }
            }else if (p.hasPermission("jep.joinrank.10")){
            // Rank 10 branch. String concatenation in JoinUser's loop produces "jep.joinrank.10",
            // which matches this permission name exactly.
            e.setJoinMessage("");
            // Broadcasts Join-Rank10. Note that the config key has no separator before the number.
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Join-Rank10").replace("%player%", p.getName())));
            {
                {
                    {
                        Player player = p;

                        // Rank10Particle is matched exactly like the lower ranks.
                        if (!config.getString("Rank10Particle").contains("NONE"))
                        {
                            if (config.getString("Rank10Particle").contains("PORTAL"))
                                player.spawnParticle(Particle.PORTAL, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank10Particle").contains("ENCHANT"))
                                player.spawnParticle(Particle.ENCHANTMENT_TABLE, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank10Particle").contains("ENDROD"))
                                player.spawnParticle(Particle.END_ROD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank10Particle").contains("CLOUD"))
                                player.spawnParticle(Particle.CLOUD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank10Particle").contains("BREATH"))
                                player.spawnParticle(Particle.DRAGON_BREATH, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank10Particle").contains("FIREWORK"))
                                player.spawnParticle(Particle.FIREWORKS_SPARK, player.getLocation().add(0, 1, 0), 75);
                        }

                    }
                }
            }
            }else if(p.hasPermission("jep.joinrank.11")){
            // Rank 11 branch, reached after ranks 1 to 10 fail.
            e.setJoinMessage("");
            // Broadcasts Join-Rank11 after the event's message is blanked.
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Join-Rank11").replace("%player%", p.getName())));
            {
                {
                    {
                        Player player = p;

                        // Rank11Particle uses the same NONE check and token order.
                        if (!config.getString("Rank11Particle").contains("NONE"))
                        {
                            if (config.getString("Rank11Particle").contains("PORTAL"))
                                player.spawnParticle(Particle.PORTAL, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank11Particle").contains("ENCHANT"))
                                player.spawnParticle(Particle.ENCHANTMENT_TABLE, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank11Particle").contains("ENDROD"))
                                player.spawnParticle(Particle.END_ROD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank11Particle").contains("CLOUD"))
                                player.spawnParticle(Particle.CLOUD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank11Particle").contains("BREATH"))
                                player.spawnParticle(Particle.DRAGON_BREATH, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank11Particle").contains("FIREWORK"))
                                player.spawnParticle(Particle.FIREWORKS_SPARK, player.getLocation().add(0, 1, 0), 75);
                        }

                    }
                }
            }
        }else if(p.hasPermission("jep.joinrank.12")){
        // Rank 12 branch, reached after ranks 1 to 11 fail.
        e.setJoinMessage("");
        // Broadcasts Join-Rank12 with the player's name substituted.
        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Join-Rank12").replace("%player%", p.getName())));
        {
            {
                {
                    Player player = p;

                    // Rank12Particle selects the effect, with 50 or 75 particles depending on the
                    // token matched.
                    if (!config.getString("Rank12Particle").contains("NONE"))
                    {
                        if (config.getString("Rank12Particle").contains("PORTAL"))
                            player.spawnParticle(Particle.PORTAL, player.getLocation().add(0, 1, 0), 50);
                        else if (config.getString("Rank12Particle").contains("ENCHANT"))
                            player.spawnParticle(Particle.ENCHANTMENT_TABLE, player.getLocation().add(0, 1, 0), 75);
                        else if (config.getString("Rank12Particle").contains("ENDROD"))
                            player.spawnParticle(Particle.END_ROD, player.getLocation().add(0, 1, 0), 50);
                        else if (config.getString("Rank12Particle").contains("CLOUD"))
                            player.spawnParticle(Particle.CLOUD, player.getLocation().add(0, 1, 0), 50);
                        else if (config.getString("Rank12Particle").contains("BREATH"))
                            player.spawnParticle(Particle.DRAGON_BREATH, player.getLocation().add(0, 1, 0), 75);
                        else if (config.getString("Rank12Particle").contains("FIREWORK"))
                            player.spawnParticle(Particle.FIREWORKS_SPARK, player.getLocation().add(0, 1, 0), 75);
                    }

                }
            }
        }
        }else if(p.hasPermission("jep.joinrank.13")){
            // Rank 13 branch. It has fewer nested braces than its neighbours but the same steps:
            // blank, broadcast, then particles.
            e.setJoinMessage("");
            // Broadcasts Join-Rank13.
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Join-Rank13").replace("%player%", p.getName())));
                    {
                Player player = p;

                // Rank13Particle follows the same rules. A value containing NONE stops all
                // spawning for this rank.
                if (!config.getString("Rank13Particle").contains("NONE"))
                {
                if (config.getString("Rank13Particle").contains("PORTAL"))
                    player.spawnParticle(Particle.PORTAL, player.getLocation().add(0, 1, 0), 50);
                else if (config.getString("Rank13Particle").contains("ENCHANT"))
                    player.spawnParticle(Particle.ENCHANTMENT_TABLE, player.getLocation().add(0, 1, 0), 75);
                else if (config.getString("Rank13Particle").contains("ENDROD"))
                    player.spawnParticle(Particle.END_ROD, player.getLocation().add(0, 1, 0), 50);
                else if (config.getString("Rank13Particle").contains("CLOUD"))
                    player.spawnParticle(Particle.CLOUD, player.getLocation().add(0, 1, 0), 50);
                else if (config.getString("Rank13Particle").contains("BREATH"))
                    player.spawnParticle(Particle.DRAGON_BREATH, player.getLocation().add(0, 1, 0), 75);
                else if (config.getString("Rank13Particle").contains("FIREWORK"))
                    player.spawnParticle(Particle.FIREWORKS_SPARK, player.getLocation().add(0, 1, 0), 75);
            }

        }
    }else if (p.hasPermission("jep.joinrank.14")){
            // Rank 14 branch, reached after ranks 1 to 13 fail.
            e.setJoinMessage("");
            // Broadcasts Join-Rank14 with colour codes translated.
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Join-Rank14").replace("%player%", p.getName())));
            {
                {
                    {
                        Player player = p;

                        // Rank14Particle uses the same ordered substring match as every other
                        // rank.
                        if (!config.getString("Rank14Particle").contains("NONE"))
                        {
                            if (config.getString("Rank14Particle").contains("PORTAL"))
                                player.spawnParticle(Particle.PORTAL, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank14Particle").contains("ENCHANT"))
                                player.spawnParticle(Particle.ENCHANTMENT_TABLE, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank14Particle").contains("ENDROD"))
                                player.spawnParticle(Particle.END_ROD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank14Particle").contains("CLOUD"))
                                player.spawnParticle(Particle.CLOUD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank14Particle").contains("BREATH"))
                                player.spawnParticle(Particle.DRAGON_BREATH, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank14Particle").contains("FIREWORK"))
                                player.spawnParticle(Particle.FIREWORKS_SPARK, player.getLocation().add(0, 1, 0), 75);
                        }

                    }
                }
            }
            }else if (p.hasPermission("jep.joinrank.15")){
            // Rank 15 branch, reached after ranks 1 to 14 fail.
            e.setJoinMessage("");
            // Broadcasts Join-Rank15.
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Join-Rank15").replace("%player%", p.getName())));
            {
                {
                    {
                        Player player = p;

                        // Rank15Particle selects the particle by the first token found.
                        if (!config.getString("Rank15Particle").contains("NONE"))
                        {
                            if (config.getString("Rank15Particle").contains("PORTAL"))
                                player.spawnParticle(Particle.PORTAL, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank15Particle").contains("ENCHANT"))
                                player.spawnParticle(Particle.ENCHANTMENT_TABLE, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank15Particle").contains("ENDROD"))
                                player.spawnParticle(Particle.END_ROD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank15Particle").contains("CLOUD"))
                                player.spawnParticle(Particle.CLOUD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank15Particle").contains("BREATH"))
                                player.spawnParticle(Particle.DRAGON_BREATH, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank15Particle").contains("FIREWORK"))
                                player.spawnParticle(Particle.FIREWORKS_SPARK, player.getLocation().add(0, 1, 0), 75);
                        }

                    }
                }
            }

            }else if (p.hasPermission("jep.joinrank.16")){
            // Last rung of the ladder, matching the upper bound of 16 in JoinUser's loop. Past
            // this point a non-op player has no rank and this handler does nothing.
            e.setJoinMessage("");
            // Broadcasts Join-Rank16.
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Join-Rank16").replace("%player%", p.getName())));
            {
                {
                    {
                        Player player = p;

                        // Rank16Particle is matched with the same NONE-first rule and token order.
                        if (!config.getString("Rank16Particle").contains("NONE"))
                        {
                            if (config.getString("Rank16Particle").contains("PORTAL"))
                                player.spawnParticle(Particle.PORTAL, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank16Particle").contains("ENCHANT"))
                                player.spawnParticle(Particle.ENCHANTMENT_TABLE, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank16Particle").contains("ENDROD"))
                                player.spawnParticle(Particle.END_ROD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank16Particle").contains("CLOUD"))
                                player.spawnParticle(Particle.CLOUD, player.getLocation().add(0, 1, 0), 50);
                            else if (config.getString("Rank16Particle").contains("BREATH"))
                                player.spawnParticle(Particle.DRAGON_BREATH, player.getLocation().add(0, 1, 0), 75);
                            else if (config.getString("Rank16Particle").contains("FIREWORK"))
                                player.spawnParticle(Particle.FIREWORKS_SPARK, player.getLocation().add(0, 1, 0), 75);
                        }

                    }
                }
            }

        }



    }

    /**
     * Handles operators on its own. When OpPlayerJoinMsg contains "true", an operator gets the
     * OpPlayerJoinMessage broadcast and the OpJoinParticle effect. Every path in this method
     * blanks the event's join message, for ops and non-ops, enabled or not. Since the three
     * handlers only ever set the message to an empty string, the event ends blank whatever order
     * they run in, and only the explicit broadcasts differ.
     */
    @EventHandler
    public void JoinOP (PlayerJoinEvent e){
        // Read per join, like the other handlers, so OpPlayerJoinMsg, OpPlayerJoinMessage and
        // OpJoinParticle are looked up fresh each time.
        FileConfiguration config = plugin.getConfig();
        // The joining player, checked only for op status here.
        Player p = e.getPlayer();

        // Same case-sensitive substring switch as DefaultJoinMsg. When it is off, JoinUser and
        // JoinPlayer also skip operators, so a joining op receives no broadcast from any of the
        // three handlers.
        if (config.getString("OpPlayerJoinMsg").contains("true")){
            // Only operators get a broadcast from this handler. Permissions play no part here.
            if (p.isOp()){
                e.setJoinMessage("");
                // OpPlayerJoinMessage is filled and translated the same way as the rank lines. For
                // example, "&c%player% is here" for an op named Sam broadcasts "Sam is here" with
                // the &c colour applied.
                Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("OpPlayerJoinMessage").replace("%player%", p.getName())));
                // An alias for the same Player object, used only by the particle code.
                Player player = p;

                // As in the rank blocks, any value containing NONE disables the operator
                // particles.
                if (!config.getString("OpJoinParticle").contains("NONE"))
                {
                    // This list tests five tokens in the order PORTAL, ENCHANT, CLOUD, BREATH,
                    // FIREWORK. It has no ENDROD branch, so an OpJoinParticle of "ENDROD" spawns
                    // nothing here. Counts and the one-block height match the rank blocks.
                    if (config.getString("OpJoinParticle").contains("PORTAL"))
                        player.spawnParticle(Particle.PORTAL, player.getLocation().add(0, 1, 0), 50);
                    else if (config.getString("OpJoinParticle").contains("ENCHANT"))
                        player.spawnParticle(Particle.ENCHANTMENT_TABLE, player.getLocation().add(0, 1, 0), 75);
                    else if (config.getString("OpJoinParticle").contains("CLOUD"))
                        player.spawnParticle(Particle.CLOUD, player.getLocation().add(0, 1, 0), 50);
                    else if (config.getString("OpJoinParticle").contains("BREATH"))
                        player.spawnParticle(Particle.DRAGON_BREATH, player.getLocation().add(0, 1, 0), 75);
                    else if (config.getString("OpJoinParticle").contains("FIREWORK"))
                        player.spawnParticle(Particle.FIREWORKS_SPARK, player.getLocation().add(0, 1, 0), 75);
                }

            }else {
                // Non-ops are blanked here as well. Their broadcast, if any, comes from JoinUser
                // or JoinPlayer.
                e.setJoinMessage("");
            }


        }else {
            // The message is blanked even when the switch is off. So the switch only decides
            // whether the operator broadcast and particles happen; the join message is cleared
            // either way.
            e.setJoinMessage("");
        }

    }
}
