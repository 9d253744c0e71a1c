/*
 * Sends the sender the name of every regular file found under the commands folder, including files
 * in subfolders, one line each.
 */
package me.valnolio.tidycommandblock.commands;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import me.valnolio.tidycommandblock.TidyCommandBlock;
import me.valnolio.tidycommandblock.commands.obj.TCBCommand;

import org.bukkit.ChatColor;

public class CmdTCBFiles extends TCBCommand
{
	public CmdTCBFiles()
	{
		this.setLabel("files");
		this.setPermission("tidycommandblock.manage");
	}
	
	@Override
	public void execute()
	{
		this.msg(ChatColor.GOLD + "Command files: ");
		
		// try-with-resources closes the walk stream once it has been listed.
		try (Stream<Path> walk = Files.walk(Paths.get(TidyCommandBlock.get().getCommandsFolder().getPath())))
		{
			walk.forEach(filePath -> {
				if (Files.isRegularFile(filePath))
				{
					this.msg(ChatColor.GOLD + " -> " + ChatColor.RESET + " " + ChatColor.DARK_AQUA + filePath.toFile().getName());
				}
			});
		}
		catch (IOException e)
		{
			// If the folder cannot be walked, the sender sees only the header line.
			e.printStackTrace();
		}
	}
}
