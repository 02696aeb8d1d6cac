#!/usr/bin/env bash
# generate-sources step. env: BASEDIR TARGET APP_PACKAGE EXTRA_PACKAGES FRAMEWORK_RES ANDROID_ALL
set -euo pipefail
AARS="$TARGET/aars"; GEN="$TARGET/generated-sources/r"; CLASSES="$TARGET/classes"; APK="$TARGET/android/resources.ap_"
CFG="$TARGET/generated-test-resources/android/com/android/tools"; mkdir -p "$CLASSES" "$TARGET/android" "$CFG"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
for a in "$TARGET"/aar-files/*.aar; do                    # unpack each AAR once to target/aars/<name>/
  d="$AARS/$(basename "$a" .aar)"
  [ -d "$d" ] && [ "$d" -nt "$a" ] || { rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    # aapt v1 knows no aapt2-style <id name=".."/>: rewrite to <item type="id" .../>
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*/values*' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +; }
done
res_args=(-S "$BASEDIR/src/main/res"); pkgs="$EXTRA_PACKAGES"
for d in "$AARS"/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$CLASSES"; done  # AAR code -> target/classes
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "${d}res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ] && pkgs="$pkgs:$p"
done
pkgs=$(echo "$pkgs" | tr ':' '\n' | sed '/^$/d' | sort -u | paste -sd: -)
# Shim: android:* attrs newer than framework-res (API 29), e.g. lStar, declared at their real ids
# (from android.R$attr in android-all) in a mini package "android" (aapt -x), passed as a 2nd -I.
inc_args=(-I "$FRAMEWORK_RES"); W="$TARGET/android/fw-shim"; mkdir -p "$W/res/values"
[ -s "$W/attr-new.txt" ] || javap -constants -classpath "$ANDROID_ALL" 'android.R$attr' \
  | sed -n 's/.*public static final int \([A-Za-z0-9_]*\) = \(-\{0,1\}[0-9]*\);/\1 \2/p' | sort > "$W/attr-new.txt"
[ -s "$W/attr-old.txt" ] || aapt dump resources "$FRAMEWORK_RES" 2>/dev/null \
  | sed -n 's/.*spec resource 0x0101[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$W/attr-old.txt"
grep -rhoE '(name="android:[A-Za-z0-9_]+"|android:[A-Za-z0-9_]+=|\?android:(attr/)?[A-Za-z0-9_]+)' \
    "$BASEDIR/src/main/res" "${res_args[@]/#-S/}" 2>/dev/null | sed -E 's/.*android:(attr\/)?([A-Za-z0-9_]+).*/\2/' \
  | sort -u | comm -23 - "$W/attr-old.txt" | join - "$W/attr-new.txt" > "$W/missing.txt" || true
if [ -s "$W/missing.txt" ]; then
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$W/AndroidManifest.xml"
  { echo '<resources>'; while read -r n id; do
      printf '<attr name="%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>\n' "$n"
      printf '<public type="attr" name="%s" id="0x%08x"/>\n' "$n" "$id"; done < "$W/missing.txt"
    echo '</resources>'; } > "$W/res/values/attrs.xml"
  aapt package -f -x -M "$W/AndroidManifest.xml" -S "$W/res" -F "$W/android-shim.apk"
  inc_args+=(-I "$W/android-shim.apk")
fi
ASSETS="$BASEDIR/src/main/assets"; asset_args=(); [ -d "$ASSETS" ] && asset_args=(-A "$ASSETS")
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay -M "$BASEDIR/src/main/AndroidManifest.xml" "${res_args[@]}" \
  "${inc_args[@]}" "${asset_args[@]}" -J "$GEN" -F "$APK" --extra-packages "$pkgs"
# Robolectric 4.18.1 reads only these 3 keys (assets come from the apk: aapt -A)
cat > "$CFG/test_config.properties" <<PROPS
android_resource_apk=$APK
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_custom_package=$APP_PACKAGE
PROPS
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs, R for $APP_PACKAGE:$pkgs"
