// Stand-in for MIDI input devices and the "midi" system service, which Robolectric lacks: getSystemService(MIDI_SERVICE) is a real MidiManager on it.
package com.ellavex.playersf2.stubs

import android.content.Context
import android.media.midi.IMidiDeviceListener
import android.media.midi.IMidiDeviceOpenCallback
import android.media.midi.IMidiDeviceServer
import android.media.midi.IMidiManager
import android.media.midi.MidiDeviceInfo
import android.media.midi.MidiOutputPort
import android.media.midi.MidiReceiver
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowServiceManager
import java.io.FileDescriptor
import java.util.concurrent.CopyOnWriteArrayList

@Implements(className = "android.os.ServiceManager", isInAndroidSdk = false)
class MidiDeviceStub : ShadowServiceManager() {

    /** MidiOutputPort without its socket and reader thread: it keeps the receivers that the app connects. */
    @Implements(MidiOutputPort::class)
    class OutputPort {
        // Held while open, as the real port's reader thread holds it, so the app need not keep it
        @RealObject
        internal lateinit var port: MidiOutputPort
        internal lateinit var device: MidiDeviceInfo
        internal lateinit var opening: IBinder
        internal var number = 0
        internal val receivers = CopyOnWriteArrayList<MidiReceiver>()

        @Implementation
        fun __constructor__(server: IMidiDeviceServer, token: IBinder, fd: FileDescriptor, portNumber: Int) {
            device = (server as Opening).device
            opening = server.token
            number = portNumber
            ports.add(this)
        }

        @Implementation
        fun onConnect(receiver: MidiReceiver) { receivers.add(receiver) }

        @Implementation
        fun onDisconnect(receiver: MidiReceiver) { receivers.remove(receiver) }

        /**
         * Only removes the port from the stub's list; the real MidiOutputPort.close also closes
         * its socket and asks the device server to close the port.
         */
        @Implementation
        fun close() { ports.remove(this) }
    }

    /** The device server behind one openDevice. */
    private class Opening(val device: MidiDeviceInfo) : IMidiDeviceServer.Default() {
        val token = Binder()

        /**
         * Returns an unconnected FileDescriptor, where a real device server returns one end of a
         * socket; the stubbed OutputPort constructor never reads it.
         */
        override fun openOutputPort(token: IBinder, portNumber: Int) =
            if (portNumber in 0 until device.outputPortCount) FileDescriptor() else null
    }

    companion object {
        private val devices = CopyOnWriteArrayList<MidiDeviceInfo>()
        private val listeners = CopyOnWriteArrayList<IMidiDeviceListener>()
        private val ports = CopyOnWriteArrayList<OutputPort>()
        private var nextId = 1
        private var application: Context? = null

        private val service = object : IMidiManager.Default() {
            override fun getDevices() = devices().toTypedArray()

            override fun registerListener(clientToken: IBinder, listener: IMidiDeviceListener) {
                devices()
                listeners.add(listener)
            }

            override fun unregisterListener(clientToken: IBinder, listener: IMidiDeviceListener) {
                listeners.remove(listener)
            }

            override fun openDevice(clientToken: IBinder, device: MidiDeviceInfo, callback: IMidiDeviceOpenCallback) {
                val opening = Opening(device)
                callback.onDeviceOpened(opening, opening.token)
            }

            override fun closeDevice(clientToken: IBinder, deviceToken: IBinder) {
                ports.removeAll { it.opening === deviceToken }
            }
        }

        private val binder by lazy { Binder().apply { attachInterface(service, IMidiManager.Stub.DESCRIPTOR) } }

        /** ServiceManager.getService: the MIDI service here, any other from Robolectric's ShadowServiceManager. */
        @JvmStatic
        @Implementation(methodName = "getService")
        fun getServiceWithMidi(name: String): IBinder? =
            if (name == Context.MIDI_SERVICE) binder else ShadowServiceManager.getService(name)

        /** Devices of the running test: a new application means a new test, and the last test's devices are gone. */
        private fun devices(): MutableList<MidiDeviceInfo> {
            if (application !== RuntimeEnvironment.getApplication()) {
                application = RuntimeEnvironment.getApplication()
                devices.clear()
                listeners.clear()
                ports.clear()
            }
            return devices
        }

        fun plugIn(name: String, manufacturer: String, outputPorts: Int = 1): MidiDeviceInfo {
            val properties = Bundle().apply {
                putString(MidiDeviceInfo.PROPERTY_NAME, name)
                putString(MidiDeviceInfo.PROPERTY_MANUFACTURER, manufacturer)
            }
            val device = MidiDeviceInfo(MidiDeviceInfo.TYPE_USB, nextId++, 0, outputPorts, null, null, properties, false, MidiDeviceInfo.PROTOCOL_UNKNOWN)
            devices().add(device)
            listeners.forEach { it.onDeviceAdded(device) }
            return device
        }

        fun unplug(device: MidiDeviceInfo) {
            devices().remove(device)
            ports.removeAll { it.device == device }
            listeners.forEach { it.onDeviceRemoved(device) }
        }

        /** Bytes from the device's output port, handed to every receiver connected to it. */
        fun send(device: MidiDeviceInfo, port: Int, vararg bytes: Int) {
            val data = ByteArray(bytes.size) { bytes[it].toByte() }
            devices()
            ports.filter { it.device == device && it.number == port }
                .forEach { p -> p.receivers.forEach { it.send(data, 0, data.size, System.nanoTime()) } }
        }
    }
}
