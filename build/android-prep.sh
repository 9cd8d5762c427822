#!/bin/sh
# Android build helper for Maven (Debian aapt v1, no Android SDK).
#
#   android-prep.sh classes TARGET_DIR
#       Unpacks TARGET_DIR/aar-files/*.aar (copied there by maven-dependency-plugin) and extracts
#       each AAR's classes.jar and libs/*.jar into TARGET_DIR/classes, so the module's jar carries
#       the AAR classes onto other modules' class paths.
#
#   android-prep.sh aapt TARGET_DIR MANIFEST APP_RES_DIR FRAMEWORK_RES_APK [ASSETS_DIR] [OWN_PACKAGES]
#       Unpacks the AARs the same way (res only) and runs aapt once over the app's res/ plus every
#       AAR's res/, writing R.java for the app package, for each AAR package and for each of
#       OWN_PACKAGES (colon-separated: the app's own library packages whose code reads their own R)
#       (--extra-packages) into TARGET_DIR/generated-sources/r and the resource APK to TARGET_DIR/resources.ap_.
set -eu
mode=$1; target=$2

explode() { # $1 = yes to extract classes into $target/classes
  for aar in "$target"/aar-files/*.aar; do
    [ -f "$aar" ] || continue
    d="$target/aar/$(basename "$aar" .aar)"
    if [ -d "$d" ] && [ ! "$aar" -nt "$d" ]; then continue; fi
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    if [ "$1" = yes ]; then
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        # keep META-INF/*.kotlin_module (Kotlin needs it for top-level functions such as core-ktx's);
        # exit status 11 = nothing to extract (some AARs ship an empty classes.jar)
        if [ -f "$j" ]; then unzip -qqo "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d "$target/classes" || [ $? -eq 11 ]; fi
      done
    fi
  done
}

case "$mode" in
classes)
  mkdir -p "$target/classes"
  explode yes
  ;;
aapt)
  manifest=$3; appres=$4; framework=$5; assets=""
  if [ -d "${6:-}" ]; then assets="-A $6"; fi
  explode no
  resargs=""; pkgs=""
  for aar in "$target"/aar-files/*.aar; do
    [ -f "$aar" ] || continue
    d="$target/aar/$(basename "$aar" .aar)"
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)
    case ":$pkgs:" in *":$pkg:"*) ;; *) pkgs="$pkgs:$pkg" ;; esac
    if [ -d "$d/res" ]; then resargs="$resargs -S $d/res"; fi
  done
  if [ -n "${7:-}" ]; then pkgs="$pkgs:$7"; fi
  mkdir -p "$target/generated-sources/r"
  set -x
  # shellcheck disable=SC2086
  aapt package -f -m --auto-add-overlay \
    -M "$manifest" -I "$framework" \
    -S "$appres" $resargs $assets \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "${pkgs#:}"
  ;;
*) echo "unknown mode $mode" >&2; exit 2 ;;
esac
