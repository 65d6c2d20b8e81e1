// Stand-in for OkGo's StorageException written for this project: the app only tests for it.
package com.lzy.okgo.exception;

public class StorageException extends RuntimeException {
}
