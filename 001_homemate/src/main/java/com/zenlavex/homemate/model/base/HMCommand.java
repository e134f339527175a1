/*
 * Process-wide registry of Command objects keyed by serial, so a reply carrying a serial can be
 * matched to its command. The map is static and concurrent, so every instance shares it. Saving
 * under an existing serial replaces the old command, and getting or removing an unknown serial
 * returns null.
 */
package com.zenlavex.homemate.model.base;

import com.zenlavex.homemate.bo.Command;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HMCommand {

    private static HMCommand sHMCommand;

    private static Map<Long, Command> sCommands = new ConcurrentHashMap<Long, Command>();

    public static HMCommand getInstance() {
        if (sHMCommand == null) {
            sHMCommand = new HMCommand();
        }
        return sHMCommand;
    }

    public void saveCommand(long  serial, Command command) {
        if (command != null) {
            sCommands.put(serial, command);
        }
    }

    public void saveCommand(Command command) {
        if (command != null) {
            sCommands.put(command.getSerial(), command);
        }
    }

    public Command getCommand(long serial) {
        return sCommands.get(serial);
    }

    public Command removeCommand(long serial) {
        Command command = null;
        try {
            command = sCommands.remove(serial);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return command;
    }

}
