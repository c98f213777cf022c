/*
 * Shows a caller-owned list of BleDevice entries in a ListView, inflating item_ble_device rows and
 * reusing them through a ViewHolder kept in each row's tag. Changes to the list appear after
 * notifyDataSetChanged.
 */
package com.garlaria.question.question_student.v3ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.support.entity.BleDevice;

import java.util.List;

/**
 * 扫描到的蓝牙笔列表：每行显示设备名、地址和信号强度。
 */
public class DeviceAdapter extends BaseAdapter {

    private final Context context;
    private final List<BleDevice> devices;

    public DeviceAdapter(Context context, List<BleDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks for an item from it.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public BleDevice getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id does not follow a device when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its holder
        // attached; otherwise the holder saves the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ble_device, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.address = (TextView) convertView.findViewById(R.id.tv_device_address);
            holder.rssi = (TextView) convertView.findViewById(R.id.tv_device_rssi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BleDevice device = devices.get(position);
        // A null or empty device name shows as 未知设备.
        holder.name.setText(TextUtils.isEmpty(device.getName()) ? "未知设备" : device.getName());
        holder.address.setText(device.getAddress());
        // The signal value is printed as received, e.g. -67 becomes "-67 dBm".
        holder.rssi.setText(device.getRssi() + " dBm");
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView address;
        TextView rssi;
    }
}
