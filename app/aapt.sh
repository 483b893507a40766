#!/bin/bash
# Links src/main/res (first, so it wins) with each library AAR's res (android-libs/target/aar)
# against Debian's framework-res.apk (API 29), writes app/target/resources.ap_ and the R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
out=app/target
mkdir -p "$out/generated-sources/aapt"
res=(-S src/main/res)
pkgs=()
# media3-ui first: its styled exo_player_control_view (exo_settings, the speed button) wins over exoplayer-ui's older one.
for d in android-libs/target/aar/media3-*/ $(ls -d android-libs/target/aar/*/ | grep -v /media3-); do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != app.cylania ] && pkgs+=("$pkg")
  fi
done
# stubs/com/necer stands in for a library whose R the code reads (com.necer.R.string.app_name).
pkgs+=(com.necer)
extra=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" "${extra[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/aapt" -F "$out/resources.ap_"
