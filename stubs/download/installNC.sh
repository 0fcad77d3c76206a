#!/bin/sh
# Stand-in: installNC.sh <installPath> <downloadPath> copies the downloaded
# package files into installPath, executable.
. "$(dirname "$0")/common.sh"
for f in $FILES; do
	[ ! -f "${2}$f" ] || install -m 755 "${2}$f" "${1}$f" || exit 1
done
