/*
 * STAND-IN for a sound device, not a synthesizer: this machine has no audio line, so Java's
 * software synthesizer can't open and the emulator's MIDI Player can't be created. This provider's
 * one Synthesizer is its own Receiver: it takes what the sequencer plays and prints each note.
 * Chosen with -Djavax.sound.midi.Synthesizer=SoundStandIn -Djavax.sound.midi.Receiver=SoundStandIn;
 * for tests and the emulator's class path only, never in the game jar. Only the members that
 * Java's sequencer and the emulator's player call do anything.
 */

import java.util.Collections;
import java.util.List;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Patch;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Soundbank;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Transmitter;
import javax.sound.midi.VoiceStatus;
import javax.sound.midi.spi.MidiDeviceProvider;

public class SoundStandIn extends MidiDeviceProvider {
    private static final MidiDevice.Info INFO = new MidiDevice.Info("Sound stand-in", "none", "prints the notes it is sent", "1") { };
    private static final Synth SYNTH = new Synth();

    public MidiDevice.Info[] getDeviceInfo() {
        return new MidiDevice.Info[] {INFO};
    }

    public MidiDevice getDevice(MidiDevice.Info info) {
        if (info != INFO) {
            throw new IllegalArgumentException(String.valueOf(info));
        }
        return SYNTH;
    }

    static class Synth implements Synthesizer, Receiver {
        private boolean open;

        /**
         * Unlike a real synthesizer, this sounds nothing and drops every message but note-on; a
         * note-on of velocity 0 means note-off in MIDI, so it is not printed.
         */
        public void send(MidiMessage message, long timeStamp) {
            if (message instanceof ShortMessage) {
                ShortMessage m = (ShortMessage) message;
                if (m.getCommand() == ShortMessage.NOTE_ON && m.getData2() > 0) {
                    System.out.println("sound stand-in: note " + m.getData1() + " on channel " + m.getChannel());
                }
            }
        }

        public MidiDevice.Info getDeviceInfo() { return INFO; }
        public void open() { open = true; }
        public void close() { open = false; }
        public boolean isOpen() { return open; }
        public Receiver getReceiver() { return this; }
        public int getMaxReceivers() { return -1; }
        public int getMaxTransmitters() { return 0; }
        public long getMicrosecondPosition() { return -1; }
        public List<Receiver> getReceivers() { return Collections.emptyList(); }
        public List<Transmitter> getTransmitters() { return Collections.emptyList(); }
        public Transmitter getTransmitter() throws MidiUnavailableException { throw new MidiUnavailableException("no transmitter"); }

        // Not called by the sequencer or the player.
        public int getMaxPolyphony() { return 0; }
        public long getLatency() { return 0; }
        /**
         * Java's software synthesizer gives 16 channels; this gives none.
         */
        public MidiChannel[] getChannels() { return new MidiChannel[0]; }
        public VoiceStatus[] getVoiceStatus() { return new VoiceStatus[0]; }
        public boolean isSoundbankSupported(Soundbank soundbank) { return false; }
        public boolean loadInstrument(Instrument instrument) { return false; }
        public void unloadInstrument(Instrument instrument) { }
        public boolean remapInstrument(Instrument from, Instrument to) { return false; }
        public Soundbank getDefaultSoundbank() { return null; }
        public Instrument[] getAvailableInstruments() { return new Instrument[0]; }
        public Instrument[] getLoadedInstruments() { return new Instrument[0]; }
        public boolean loadAllInstruments(Soundbank soundbank) { return false; }
        public void unloadAllInstruments(Soundbank soundbank) { }
        public boolean loadInstruments(Soundbank soundbank, Patch[] patchList) { return false; }
        public void unloadInstruments(Soundbank soundbank, Patch[] patchList) { }
    }
}
