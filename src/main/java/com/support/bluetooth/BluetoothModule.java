/*
 * Wraps Android Bluetooth Low Energy access for a device that streams pen coordinates, behind a
 * lazily created singleton that needs initialize() before any other call. Scanning reports named
 * devices through XYScanDeviceCallback and stops itself after SCAN_PERIOD. open() starts a GATT
 * connection, and the callback chain then runs connect, service discovery, notification enable and
 * an XYEnvPacket status report. Each notification is cut into 10-byte frames, passed through a
 * pen-state machine and sent on as XYDataPacket objects. IDataProcRunnable decodes the same frame
 * layout from hex strings taken from mQueueData, and mProcessing keeps it running until unit().
 */
package com.support.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.support.entity.BleDevice;
import com.support.utils.FmtTools;
import com.support.utils.GattServiceTools;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BluetoothModule {
    private static final String TAG = BluetoothModule.class.getSimpleName();
    /**
     * Delay in milliseconds before the posted timeout Runnable stops a scan started with
     * startLeScan(true).
     */
    private static final long SCAN_PERIOD = 5000; // 5 seconds.

    /**
     * Receives scan results and scan start and stop events; the module calls it without a null
     * check, so it must be set before scanning.
     */
    public interface XYScanDeviceCallback {
        void onScanDevice(BleDevice bleDevice);

        void onStartScan();

        void onStopScan();
    }

    /**
     * Receives connection status as XYEnvPacket (0 after notifications are enabled, -1 on
     * disconnect or setup failure) and decoded points as XYDataPacket.
     */
    public interface XYDataAvailableCallback {
        void onXYEnvNotifyProc(XYEnvPacket xyEnvPacket);

        void onXYPackDataProc(XYDataPacket xyDataPacket);
    }

    /**
     * Volatile so the double-checked locking in getInstance() never publishes a partly built
     * instance to another thread.
     */
    private static volatile BluetoothModule INSTANCE = null;
    private Context mContext;
    private LocalBroadcastManager mBroadcastManager;

    private final static Object LOCK = new Object();

    private Handler mHandler;

    /**
     * The first check skips locking once the instance exists; the second check inside the lock
     * stops two racing threads from each creating one.
     */
    public static BluetoothModule getInstance() {
        if (INSTANCE == null) {
            synchronized (BluetoothModule.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BluetoothModule();
                }
            }
        }
        return INSTANCE;
    }

    private BluetoothModule() {

    }

    /**
     * Must run before scanning or opening, on a thread with a Looper, because new Handler() binds
     * to the calling thread's Looper and runs the scan timeout and the delayed reconnect there.
     * Returns false when the system gives no BluetoothManager or adapter; otherwise it asks for
     * the adapter to be enabled, sets mProcessing and returns true.
     */
    public boolean initialize(final Context context) {
        mContext = context;
        mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        mHandler = new Handler();
        // Get a reference to BluetoothAdapter through BluetoothManager.
        if (mBluetoothManager == null) {
            // Fetched only once; calling initialize again reuses the cached manager but still
            // replaces the context, broadcast manager and Handler.
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        // enable() only starts switching the adapter on, so isBluetoothEnable() may still be false
        // right after initialize returns true.
        enableBluetooth();
        mProcessing = true;
        return true;
    }

    /**
     * Releases the GATT connection and clears mProcessing, which ends IDataProcRunnable's loop
     * once its current blocking take() returns.
     */
    public void unit() {
        closeDevice();
        mProcessing = false;
    }

    /**
     * Checks the system feature flag; it needs the context from initialize, not an enabled
     * adapter.
     */
    public boolean isSupportBLE() {
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }
        return true;
    }

    public boolean isBluetoothEnable() {
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing when the adapter is missing or already on.
     */
    public void enableBluetooth() {
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
    }

    public void setXYDataAvailableCallback(XYDataAvailableCallback listener) {
        this.mXYDataCallback = listener;
    }

    public void setScanDeviceCallback(XYScanDeviceCallback listener) {
        this.mXYScanCallback = listener;
    }

    /**
     * Drops devices with no advertised name, so unnamed peripherals never reach onScanDevice; the
     * raw scanRecord bytes are passed on without parsing.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device != null) {
                String name = device.getName();
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                if (name.startsWith("Nonin3230")) {
                }
                BleDevice bleDevice = new BleDevice();
                bleDevice.name = name;
                bleDevice.address = device.getAddress();
                bleDevice.rssi = rssi;
                bleDevice.type = device.getType();
                bleDevice.scanRecord = scanRecord;
                mXYScanCallback.onScanDevice(bleDevice);
            }
        }
    };
    private BluetoothAdapter mBluetoothAdapter;
    private XYScanDeviceCallback mXYScanCallback;
    private XYDataAvailableCallback mXYDataCallback;
    private boolean mScanning;
    private Runnable mScanTimeout;

    public boolean isScanning() {
        return mScanning;
    }

    /**
     * true starts a scan that stops itself after SCAN_PERIOD; false stops it at once and cancels
     * the pending timeout.
     */
    public void scanBLeDevice(final boolean enable) {
        startLeScan(enable);
    }

    private void startLeScan(final boolean enable) {
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.removeCallbacks(mScanTimeout);
            mScanTimeout = new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    mXYScanCallback.onStopScan();
                }
            };
            // For example, starting at t=0 and again at t=3000 ms stops the scan at t=8000 ms, not
            // at t=5000 ms.
            mHandler.postDelayed(mScanTimeout, SCAN_PERIOD);

            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            mXYScanCallback.onStartScan();
        } else {
            // Removing the timeout keeps a stale Runnable from calling stopLeScan and onStopScan a
            // second time later.
            mHandler.removeCallbacks(mScanTimeout);
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mXYScanCallback.onStopScan();
        }
    }

    /**
     * Asks BluetoothManager for the GATT profile state of the remote device, independent of
     * whether mBluetoothGatt is set.
     */
    private boolean isDeviceConnected(String address) {
        return mBluetoothManager.getConnectionState(mBluetoothAdapter.getRemoteDevice(address),
                BluetoothGatt.GATT) == BluetoothProfile.STATE_CONNECTED;
    }

    private BluetoothGatt mBluetoothGatt;
    private String mDeviceAddress;

    private BluetoothManager mBluetoothManager;

    /**
     * Status event for the data callback; status is 0 for ready and -1 for disconnected or failed
     * in the code shown, and penBattery is not filled in by this class.
     */
    public class XYEnvPacket {

        public int penBattery;
        public int status;

        public XYEnvPacket(int EnvStatus) {
            status = EnvStatus;
        }
    }

    /**
     * One decoded point; only x, y, pressure and penStatus are set by the parsers, and penStatus
     * holds the state-machine value 0 to 4, not the raw status byte.
     */
    public class XYDataPacket {
        public int x;
        public int y;
        public long timestamp;
        public int type;
        public int tx;
        public int ty;
        public float dx;
        public float dy;
        public float pressure;
        public int penStatus;
        public int n;
    }

    /**
     * Pen-state machine memory for onBLECharacteristicChanged; 4 is the start state, so the first
     * 0xA1 frame yields state 1.
     */
    private int last_penStatus = 4;
    /**
     * Last delivered position, used by the movement filter; it changes only when a packet is sent
     * on.
     */
    private int last_penX = 0;
    private int last_penY = 0;

    /**
     * Releases the GATT client and clears the reference, so a later open() of the same address
     * makes a new connection instead of reconnecting.
     */
    public void closeDevice() {
        if (mBluetoothGatt != null) {
            Log.e(TAG, "close Device.");
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }


    /**
     * Unlike closeDevice(), keeps mBluetoothGatt, so open() with the same address can reuse it
     * through connect().
     */
    public void disconnect() {
        if (mBluetoothGatt != null) {
            Log.e(TAG, "disconnect Device.");
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * Returns 2 when a connection was started or reused, -1 for no adapter, empty address or no
     * device, -4 when Bluetooth is off, and -3 when reconnecting the held GATT fails.
     */
    public int open(String address) {
        if (mBluetoothAdapter == null || TextUtils.isEmpty(address)) {
            return -1;
        }

        if (!isBluetoothEnable()) {
            return -4;
        }

        // Previously connected device.  Try to reconnect.
        if (mDeviceAddress != null && address.equals(mDeviceAddress) && mBluetoothGatt != null) {
            // An already connected link gets no new connection event, so service discovery is
            // restarted by hand after 500 ms on mHandler's thread.
            if (isDeviceConnected(address)) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because closeDevice() may clear the field during the 500
                        // ms wait.
                        if (mBluetoothGatt != null) {
                            onConnectBLE(mBluetoothGatt);
                        }
                    }
                }, 500);
                return 2;
            } else {
                // connect() on an existing BluetoothGatt asks for the same device again; its
                // result only tells whether the request was accepted.
                if (mBluetoothGatt.connect()) {
                    return 2;
                } else {
                    return -3;
                }
            }
        }
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            return -1;
        }
        // Any earlier connection, perhaps to another address, is closed before the new one
        // replaces mBluetoothGatt.
        closeDevice();
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
        mDeviceAddress = address;
        return 2;
    }

    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change and services discovered.

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // Invoked by the Bluetooth stack; only CONNECTED and DISCONNECTED are handled and the
        // status argument is ignored here.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                onConnectBLE(gatt);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                onDisconnectBLE(gatt);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Only a successful discovery goes on to the notification setup; a failure is logged
            // and no status event is sent.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onServiceDiscoverBLE(gatt);
            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        // Reads are only logged; nothing in the class starts a read in the code shown.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            onBLECharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onBLECharacteristicChanged(gatt, characteristic);
        }
    };

    /**
     * Discovery runs on the held mBluetoothGatt rather than the gatt argument; its result arrives
     * in onServicesDiscovered.
     */
    private void onConnectBLE(BluetoothGatt gatt) {
        Log.e(TAG, "Connected to GATT server.");
        // Attempts to discover services after successful connection.
        mBluetoothGatt.discoverServices();
    }

    /**
     * Reports -1 to the data callback but keeps mBluetoothGatt, so a later open() of the same
     * address tries connect() on it.
     */
    private void onDisconnectBLE(BluetoothGatt gatt) {
        Log.e(TAG, "Disconnected from GATT server.");
        mXYDataCallback.onXYEnvNotifyProc(new XYEnvPacket(-1));
    }

    /**
     * Status 0 means the notify characteristic was found and its descriptor write was started;
     * otherwise the connection is released before -1 is reported.
     */
    private void onServiceDiscoverBLE(BluetoothGatt gatt) {
        if (setCharacteristicNotify(gatt.getServices())) {
            mXYDataCallback.onXYEnvNotifyProc(new XYEnvPacket(0));
        } else {
            closeDevice();
            mXYDataCallback.onXYEnvNotifyProc(new XYEnvPacket(-1));
        }
    }

    private void onBLECharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.e(TAG, "onCharRead " + gatt.getDevice().getName() + " read " + characteristic.getUuid().toString() + " -> " + FmtTools.bytesToHexString(characteristic.getValue()));
        }
    }

    /**
     * Frames are 10 bytes: a 0xfdfd header at offset 0, the command at 2, pen status at 3, then x
     * at 4, y at 6 and pressure at 8 as two-byte values. A header counts only when the frame ends
     * the buffer or another 0xfdfd header follows it, so a 20-byte value with headers at 0 and 10
     * yields two frames.
     */
    private void onBLECharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();

        if (value.length > 0) {
            final int length = value.length;
            // 10-byte frames: fdfd header, command, pen status, x, y, pressure
            int offset = 0;
            // The loop needs a full 10 bytes left, so a trailing partial frame is dropped rather
            // than kept for the next notification.
            while (offset + 10 <= length) {
                if (FmtTools.byteToInt(value[offset], value[offset + 1]) == 0xfdfd) {
                    // With a 15-byte value and a header at 0, bytes 10 and 11 must also be 0xfdfd;
                    // if not, offset moves on by 2 and the search resumes.
                    if (offset + 10 == length || offset + 12 <= length && FmtTools.byteToInt(value[offset + 10], value[offset + 11]) == 0xfdfd) {
                        byte cmd = value[offset + 2];
                        int penStatus = value[offset + 3] & 0xff;
                        int x = FmtTools.byteToInt(value[offset + 4], value[offset + 5]);
                        int y = FmtTools.byteToInt(value[offset + 6], value[offset + 7]);
                        int pressure = FmtTools.byteToInt(value[offset + 8], value[offset + 9]);

                        // Status 0xA1 gives 1 from start states 0 or 4 and 2 otherwise; 0xA0 gives
                        // 3 after 1 or 2 and 0 otherwise; 0xC0 gives 3 after 1 or 2 and 4
                        // otherwise. For example, A1, A1, A0, A0, C0 from state 4 gives 1, 2, 3,
                        // 0, 4; any other status byte leaves the state unchanged.
                        if (penStatus == 0xA1) {
                            if (last_penStatus == 0 || last_penStatus == 4) {
                                last_penStatus = 1;
                            } else {
                                last_penStatus = 2;
                            }
                        } else if (penStatus == 0xA0) {
                            if (last_penStatus == 1 || last_penStatus == 2) {
                                last_penStatus = 3;
                            } else {
                                last_penStatus = 0;
                            }
                        } else if (penStatus == 0xC0) {
                            if (last_penStatus == 1 || last_penStatus == 2) {
                                last_penStatus = 3;
                            } else {
                                last_penStatus = 4;
                            }
                        }
                        // Skip points that barely moved while the pen state is unchanged
                        boolean isI = (last_penStatus == 2 || last_penStatus == 0) && Math.abs(x - last_penX) <= 5 && Math.abs(y - last_penY) <= 5;
                        if (!isI) {
                            XYDataPacket xyPack = new XYDataPacket();
                            xyPack.x = x;
                            xyPack.y = y;
                            xyPack.pressure = pressure;
                            xyPack.penStatus = last_penStatus;
                            mXYDataCallback.onXYPackDataProc(xyPack);
                            last_penX = x;
                            last_penY = y;
                        }
                        // After a valid frame the next search starts at the following header.
                        offset += 10;
                    } else {
                        // A header without a valid follower moves only 2 bytes, so a later header
                        // inside the rejected 10 bytes can still be found.
                        offset += 2;
                    }
                } else {
                    ++offset;
                }
            }
        }
    }

    /**
     * Logs each discovered service, its characteristics and descriptors with their permissions,
     * properties and any cached values; it sends nothing to the device.
     */
    private void displayGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null) {
            return;
        }
        for (BluetoothGattService gattService : gattServices) {
            Log.e(TAG, "-->service type:" + GattServiceTools.getServiceType(gattService.getType()));

            int includedServicesSize = gattService.getIncludedServices().size();
            Log.e(TAG, "-->includedServices size:" + includedServicesSize);

            UUID serviceUuid = gattService.getUuid();
            Log.e(TAG, "-->service uuid:" + serviceUuid);

            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                Log.e(TAG, "---->char uuid:" + gattCharacteristic.getUuid());

                int permission = gattCharacteristic.getPermissions();
                Log.e(TAG, "---->char permission:" + GattServiceTools.getCharPermission(permission));

                int property = gattCharacteristic.getProperties();
                Log.e(TAG, "---->char property:" + GattServiceTools.getCharPropertie(property));

                byte[] data = gattCharacteristic.getValue();
                if (data != null && data.length > 0) {
                    Log.e(TAG, "---->char value:" + new String(data));
                }

                for (BluetoothGattDescriptor gattDescriptor : gattCharacteristic.getDescriptors()) {
                    Log.e(TAG, "-------->desc uuid:" + gattDescriptor.getUuid());
                    int descPermission = gattDescriptor.getPermissions();
                    Log.e(TAG, "-------->desc permission:" + GattServiceTools.getDescPermission(descPermission));

                    byte[] desData = gattDescriptor.getValue();
                    if (desData != null && desData.length > 0) {
                        Log.e(TAG, "-------->desc value:" + new String(desData));
                    }
                }
            }
        }
    }

    /**
     * UUIDs are compared as strings; the first matching characteristic that supports notify
     * decides the result, and false means no such characteristic.
     */
    private boolean setCharacteristicNotify(List<BluetoothGattService> gattServices) {
        if (gattServices != null) {
            for (BluetoothGattService gattService : gattServices) {
                if (gattService.getUuid().toString().equals(SERVIE_UUID.toString())) {
                    List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                    for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                        if (gattCharacteristic.getUuid().toString().equals(CHARACTERISTIC_UUID_NOTIFY.toString())) {
                            int charaProp = gattCharacteristic.getProperties();
                            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                                return setCharacteristicNotification(mBluetoothGatt, gattCharacteristic, true);
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Enables notifications locally, then writes the enable value to the client characteristic
     * configuration descriptor (0x2902) so the device starts sending. Returns false if the local
     * call fails or the descriptor is missing, and otherwise whatever writeDescriptor returns.
     */
    private boolean setCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable) {
        if (mBluetoothAdapter == null || gatt == null) {
            return false;
        }
        boolean result = gatt.setCharacteristicNotification(characteristic, enable);
        if (result == false) {
            Log.e(TAG, "setCharacteristicNotification fail!");
            return false;
        }

        if (CHARACTERISTIC_UUID_NOTIFY.equals(characteristic.getUuid())) {
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CHARACTERISTIC_DESCRIPTOR_UUID);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                return gatt.writeDescriptor(descriptor);
            }
        }
        return false;
    }

    /**
     * Writes data to the write characteristic without waiting for a response; it returns quietly
     * when the service or characteristic is absent, and the write result is not checked.
     */
    private void writeCharacteristicData(BluetoothGatt gatt, byte[] data) {
        if (gatt == null) {
            return;
        }
        BluetoothGattService service = gatt.getService(SERVIE_UUID);
        if (service == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(CHARACTERISTIC_UUID_WRITE);
        if (characteristic == null) {
            return;
        }
        Log.e(TAG, "发送数据：" + FmtTools.bytesToHexString(data));
        characteristic.setValue(data);
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);//无应答
        gatt.writeCharacteristic(characteristic);
    }

    private static final UUID SERVIE_UUID = UUID
            .fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC_DESCRIPTOR_UUID = UUID
            .fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC_UUID_NOTIFY = UUID
            .fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC_UUID_WRITE = UUID
            .fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    /**
     * Bounded to 1024 hex-string chunks; IDataProcRunnable takes from it, blocking while it is
     * empty.
     */
    private BlockingQueue<String> mQueueData = new LinkedBlockingQueue<String>(
            1024);
    /**
     * Set by initialize() and cleared by unit(); it is the loop condition of IDataProcRunnable.
     */
    private boolean mProcessing = false;

    /**
     * Decodes hex-text frames from mQueueData with the same pen-state rules, keeping its own
     * last_penStatus, and sends every point with no movement filter.
     */
    public class IDataProcRunnable implements Runnable {

        private static final String ITAG = "IDataProcRunnable ";

        @Override
        public void run() {
            List<String> list = new ArrayList<String>();
            String leftPack = "";
            String temp;
            int length;
            int last_penStatus = 4;
            int count = 0;
            while (mProcessing) {
                ++count;
                Log.e(ITAG, "count=" + count);
                try {
                    // 这里是取数据
                    temp = leftPack + mQueueData.take();
                    length = mQueueData.size() > 5 ? 5 : mQueueData.size();
                    for (int i = 0; i < length; ++i) {
                        temp += mQueueData.take();
                    }
                    list.clear();
                    int len = temp.length();
                    int index = 0;
                    // Indexes count hex characters, so 20 characters is one 10-byte frame and 4
                    // characters is the header. For a 30-character string with a frame at 0 and
                    // "fdfd" at 20, one frame is taken, the loop stops at index 20, and the last
                    // 10 characters go to leftPack.
                    while (index + 20 <= len) {
                        if (temp.substring(index, index + 4).equals("fdfd")) {
                            if (index + 20 == len || index + 24 <= len && temp.substring(index + 20, index + 24).endsWith("fdfd")) {
                                // Only the 16 characters after the header are kept, that is the 8
                                // data bytes without the header.
                                list.add(temp.substring(index + 4, index + 20));
                                index += 20;
                            } else {
                                index += 4;
                            }
                        } else {
                            // Steps 2 characters, one byte, when no header starts here.
                            index += 2;
                        }
                    }
                    // Whatever the loop could not judge, such as a frame whose follower has not
                    // arrived yet, is carried into the next round.
                    if(index<len){
                        leftPack = temp.substring(index, len);
                    } else {
                        leftPack = "";
                    }
                    len = list.size();
                    if(len>0){
                        String[] data = list.toArray(new String[len]);
                        // fdfd + RawData(8字节)
                        for (int i = 0; i < data.length; ++i) {
                            // The 8 bytes become one long; the command is read from bits 8 to 15
                            // and x, y and pressure from the 16-bit fields at 16, 32 and 48.
                            long ret = FmtTools.bytesToLong2(FmtTools.hexString2byteArray(data[i]));
                            byte cmd = (byte) (ret >> 8 & 0xff);
                            int x = (int) (ret >> 16 & 0xffff);
                            int y = (int) (ret >> 32 & 0xffff);
                            int pressure = (int) (ret >> 48 & 0xffff);
                            if (cmd == (byte) 0xA1) {
                                if (last_penStatus == 0 || last_penStatus == 4) {
                                    last_penStatus = 1;
                                } else {
                                    last_penStatus = 2;
                                }
                            } else if (cmd == (byte) 0xA0) {
                                if (last_penStatus == 1 || last_penStatus == 2) {
                                    last_penStatus = 3;
                                } else {
                                    last_penStatus = 0;
                                }
                            } else if (cmd == (byte) 0xC0) {
                                if (last_penStatus == 1 || last_penStatus == 2) {
                                    last_penStatus = 3;
                                } else {
                                    last_penStatus = 4;
                                }
                            }
                            XYDataPacket xyPack = new XYDataPacket();
                            xyPack.x = x;
                            xyPack.y = y;
                            xyPack.pressure = pressure;
                            xyPack.penStatus = last_penStatus;
                            mXYDataCallback.onXYPackDataProc(xyPack);
                        }
                    }
                    Log.e(ITAG, "size=" + len);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Log.e(ITAG, "end=" + count);
        }

    }
}
