// Stand-in for rn-fetch-blob's package: a ReactPackage whose native module does not run here.
package com.RNFetchBlob;

import com.facebook.react.ReactPackage;

public class RNFetchBlobPackage implements ReactPackage {}
