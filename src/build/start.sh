#!/usr/bin/env bash
# Starts the API stand-in server and the app's launcher activity under Robolectric, taps the given view ids
# (comma separated, e.g. src/build/start.sh agree_button,tab_mine), prints each screen and writes
# target/screens/<n>.png.
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -B -q -ntp test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dtaps="${1:-}" -DtrimStackTrace=false
