package com.androidnetworking.common;

/** Stand-in for Fast Android Networking's request priority, which is not served. */
public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
