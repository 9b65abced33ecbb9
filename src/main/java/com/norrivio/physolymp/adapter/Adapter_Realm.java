package com.norrivio.physolymp.adapter;

/**
 * RecentFragment keeps a field of this type and never sets it; the recent list is shown by
 * Adapter_RR.
 */
public class Adapter_Realm {
}
