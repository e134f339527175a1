package com.zenlavex.homemate.uart;

import com.zenlavex.homemate.bo.lock.BleCommand;

import java.util.LinkedList;

/**
 * Commands waiting for the UART link, first in first out. A command whose serial is already
 * waiting is not queued twice.
 */
public class UartCommandQueue {

    private final LinkedList<BleCommand> commands = new LinkedList<>();

    public synchronized void add(BleCommand command) {
        if (command == null) {
            return;
        }
        for (BleCommand queued : commands) {
            if (queued.getSerial() == command.getSerial()) {
                return;
            }
        }
        commands.add(command);
    }

    public synchronized BleCommand poll() {
        return commands.poll();
    }

    public synchronized int size() {
        return commands.size();
    }

    public synchronized void clear() {
        commands.clear();
    }
}
