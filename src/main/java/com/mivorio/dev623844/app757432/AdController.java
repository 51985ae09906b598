package com.mivorio.dev623844.app757432;

/**
 * The licence checker under the name the photo viewer uses.
 */
public class AdController extends MivorioActivity.LicenseHelper {
}
