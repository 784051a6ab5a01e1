// Stand-in for Google Mobile Ads' internal custom template native ad (play-services-ads). No behaviour of its own.
package com.google.android.gms.internal.ads

interface zzbge
