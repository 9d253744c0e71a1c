/*
 * Entry point of the plugin. The constructor stores the instance returned by get(). onEnable
 * writes the config default, registers the listener and creates the data and commands folders. It
 * writes an example file only when the commands folder is new, then loads every file under that
 * folder into the shared BlockedCommands list and starts Metrics if the config allows it.
 * onDisable empties that list and stops Metrics. load() can run again later, and log and colourise
 * are shared helpers.
 */
package me.valnolio.tidycommandblock;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

import me.valnolio.tidycommandblock.obj.BlockedCommand;
import me.valnolio.tidycommandblock.obj.BlockedCommands;
import me.valnolio.tidycommandblock.obj.Metrics;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class TidyCommandBlock extends JavaPlugin
{
	// -------------------------------------------- //
	// INSTANCE
	// -------------------------------------------- //
	
	private static TidyCommandBlock instance;
	/**
	 * Returns whatever the constructor last stored, so it is null until the plugin object has been
	 * constructed.
	 */
	public static TidyCommandBlock get() { return instance; }
	public TidyCommandBlock() { TidyCommandBlock.instance = this; }
	
	// -------------------------------------------- //
	// FIELDS
	// -------------------------------------------- //
	
	private TidyCommandBlockListener listener = new TidyCommandBlockListener();
	/**
	 * Resolves to <data folder>/commands; load, createExample and the files subcommand all read
	 * from this one location.
	 */
	private File commandsFolder = new File(this.getDataFolder(), "commands");
	private Metrics metrics;
	
	public File getCommandsFolder()
	{
		return commandsFolder;
	}
	
	// -------------------------------------------- //
	// ENABLE
	// -------------------------------------------- //
	
	public void onEnable()
	{
		// Create config if it doesn't currently exist
		this.getConfig().addDefault("metrics", true);
		// copyDefaults copies the metrics default into the config's own values instead of leaving
		// it only as a fallback.
		this.getConfig().options().copyDefaults(true);
		this.saveDefaultConfig();
		
		// Register listeners
		this.getServer().getPluginManager().registerEvents(this.listener, this);
		
		// Create datafolder if missing
		if ( ! this.getDataFolder().exists())
		{
			this.getDataFolder().mkdirs();
		}
		
		// Check if commands folder exists. If it doesn't we likely need to make it and default example.
		if (! this.getCommandsFolder().exists())
		{
			// The example is written only when the folder itself is missing, so deleting
			// example.yml from an existing folder does not bring it back.
			this.getCommandsFolder().mkdirs();
			this.createExample();
		}
		
		// Load up the commands in the commands folder
		this.load();
		
		try
		{
			// A missing metrics key counts as true, so metrics run unless the config explicitly
			// turns them off.
			if (this.getConfig().getBoolean("metrics", true))
			{
				this.metrics = new Metrics(this);
				this.metrics.start();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		this.log("Hello! :-) "+ BlockedCommands.getAll().size() +" command(s) registered.");
	}
	
	/**
	 * Files.walk recurses into subfolders, and every regular file found becomes a BlockedCommand
	 * appended to BlockedCommands. Nothing is cleared here, so a caller reloading must clear the
	 * list first. An IOException from the walk is only printed, and entries already added stay in
	 * place.
	 */
	public void load()
	{
		try
		{
			Files.walk(Paths.get(this.getCommandsFolder().getPath())).forEach(filePath -> {
		        if (Files.isRegularFile(filePath))
		        {
		        	BlockedCommands.add(new BlockedCommand( new File(filePath.toAbsolutePath().toString()) ));
		        }
		    });
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	private void createExample()
	{
		// Builds a sample entry at commands/example.yml with random UUIDs as placeholder list
		// members, then saves it.
		BlockedCommand example = new BlockedCommand(new File(this.getCommandsFolder(), "example.yml"));
		
		// The <red> and <gold> tags are the ones colourise turns into chat colours.
		example.setMessage("<red>Sorry, you need to be a <gold>donor<red> to use this warp!");
		example.setCommand("/warp donorsmarket");
		example.setPermission("warp.donormarket");
		example.addToBlacklist(UUID.randomUUID());
		example.addToWhitelist(UUID.randomUUID());
		
		try
		{
			// A failed save is printed only; enabling continues, and load then simply finds no
			// example file.
			example.save();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		example = null;
	}
	
	// -------------------------------------------- //
	// DISABLE
	// -------------------------------------------- //
	
	public void onDisable()
	{
		this.log("Goodbye :'( ");
		// Emptying the shared list means a later enable or reload starts from nothing rather than
		// adding onto old entries.
		BlockedCommands.getAll().clear();
		
		try
		{
			// Metrics is only created when enabled in the config
			if (this.metrics != null)
			{
				this.metrics.disable();
				this.metrics = null;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public TidyCommandBlock log(String msg)
	{
		this.getServer().getConsoleSender().sendMessage(
			ChatColor.DARK_AQUA + "[" +
			ChatColor.AQUA + "T" + ChatColor.DARK_AQUA + "idy" + ChatColor.AQUA + "C" + ChatColor.DARK_AQUA + "ommand" + ChatColor.AQUA + "B" + ChatColor.DARK_AQUA + "lock]" + 
			ChatColor.RESET + ChatColor.GOLD + " " + msg
		);
		return this;
	}
	
	/**
	 * Replaces each tag made from a ChatColor name in lower case with that colour's code. For
	 * example, "<red>Hi <dark_aqua>x" becomes the red code + "Hi " + the dark aqua code + "x".
	 * Tags that match no colour name are left as written. The names contain only letters and
	 * underscores, so the regex in replaceAll matches them literally.
	 */
	public String colourise(String msg)
	{
		for (ChatColor colour : ChatColor.values())
		{
			msg = msg.replaceAll("<" + colour.name().toLowerCase() + ">", ""+colour);
		}
		return msg;
	}
}
