/*
 * Adapts a zzee object to the zzie interface, and every method is a single call that passes
 * arguments and results through unchanged. The method names differ on the two sides, so the
 * pairing is written out one method at a time. Any change to either type needs each pairing
 * checked by hand, since mismatched targets with the same signature would still compile.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzee;
import com.google.android.gms.measurement.internal.zzgy;
import com.google.android.gms.measurement.internal.zzgz;
import com.google.android.gms.measurement.internal.zzie;

import java.util.List;
import java.util.Map;

/*
 * Forwards every {@link zzie} call to the wrapped {@link zzee}.
 */
public final class MeasurementBridge implements zzie {

	/**
	 * The only state; public and final, set once by the constructor.
	 */
	public final zzee delegate;

	public MeasurementBridge(zzee delegate) {
		this.delegate = delegate;
	}

	@Override
	public int zza(String s) {
		return delegate.zza(s);
	}

	@Override
	public long zzb() {
		return delegate.zzb();
	}

	@Override
	public Object zzg(int i) {
		// From here the target names shift: zzg goes to zzh, zzh to zzl, zzm to zzp, and so on.
		return delegate.zzh(i);
	}

	@Override
	public String zzh() {
		return delegate.zzl();
	}

	@Override
	public String zzi() {
		return delegate.zzm();
	}

	@Override
	public String zzj() {
		return delegate.zzn();
	}

	@Override
	public String zzk() {
		return delegate.zzo();
	}

	@Override
	public List zzm(String str, String str2) {
		return delegate.zzp(str, str2);
	}

	@Override
	public Map zzo(String str, String str2, boolean b) {
		return delegate.zzq(str, str2, b);
	}

	@Override
	public void zzp(String str) {
		delegate.zzu(str);
	}

	@Override
	public void zzq(String str, String str2, Bundle bundle) {
		delegate.zzv(str, str2, bundle);
	}

	@Override
	public void zzr(String str) {
		delegate.zzw(str);
	}

	@Override
	public void zzs(String str, String str2, Bundle bundle) {
		delegate.zzy(str, str2, bundle);
	}

	@Override
	public void zzt(String origin, String value, Bundle bundle, long timestamp) {
		delegate.zzz(origin, value, bundle, timestamp);
	}

	@Override
	public void zzu(zzgz listener) {
		// zzu and zzx take the same zzgz listener type but reach different targets, zzB and zzO,
		// so swapping them would still compile.
		delegate.zzB(listener);
	}

	@Override
	public void zzv(Bundle bundle) {
		delegate.zzD(bundle);
	}

	@Override
	public void zzw(zzgy handler) {
		delegate.zzJ(handler);
	}

	@Override
	public void zzx(zzgz listener) {
		delegate.zzO(listener);
	}
}
